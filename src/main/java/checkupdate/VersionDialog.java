/*
 * Shows the new-version prompt inflated from version_dialog, with the entity's versionInfo as its
 * message; OK launches VersionCheckActivity carrying the download URL and closes the prompt, and
 * Cancel only closes it.
 */
package checkupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

//发现新版本的提示框，确定后下载新版本
public class VersionDialog extends Dialog {

	public VersionDialog(final Context context, int theme, Handler handler, final VersionEntity versionEntity) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.version_dialog, null);
		TextView msgText = (TextView) view.findViewById(R.id.msgText);
		msgText.setText(versionEntity.getVersionInfo());
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VersionCheckActivity.class);
				// The receiving activity must read the URL under the "url" key; a null download
				// URL travels as a null extra.
				intent.putExtra("url", versionEntity.getDownloadUrl());
				context.startActivity(intent);
				dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
	}
}
