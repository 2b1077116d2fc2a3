/*
 * Two-button dialog from dialog_show with an optional title and a message; OK sends the caller's
 * what code to its Handler and closes, and the other button only closes.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

public class ShowDialog extends Dialog {

	public ShowDialog(Context context, int theme, final Handler handler, final int what, String title, String msg) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_show, null);
		TextView titleText = (TextView) view.findViewById(R.id.title);
		titleText.setText(title);
		// A null or empty title uses GONE, so the hidden title takes no space.
		titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.msgText)).setText(msg);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确定：通知调用方
				handler.sendEmptyMessage(what);
				// The message is queued before dismissing, so the Handler handles it after this
				// click returns.
				dismiss();
			}
		});
		view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
	}
}
