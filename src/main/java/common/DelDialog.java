/*
 * Asks the user to confirm a deletion and reports the answer through a caller's Handler. The
 * richer constructors inflate a dialog_del layout with three touch targets. Confirming posts a
 * message and dismisses. Cancelling or tapping the ll_dialog area only dismisses.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

public class DelDialog extends Dialog implements OnClickListener {

	private TextView tv_record;

	private Context context = null;

	/**
	 * This constructor builds no content, so the dialog has no confirm buttons or Handler link.
	 */
	public DelDialog(Context context) {
		super(context);
		this.context=context;
	}
	public DelDialog(final Context context,int theme,final Handler handler,final int position,String msg) {
		super(context, theme);
		// Passes a null child, so confirm messages from this constructor carry a null obj.
		content(context, theme, handler, position, msg, null);
	}
	
	public DelDialog(final Context context,int theme,final Handler handler,final int position,String msg,final View child) {
		super(context, theme);
		content(context, theme, handler, position, msg, child);
	}
	
	private void content(final Context context,final int theme,final Handler handler,final int position, String msg,final View child) {
		this.context=context;

		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_del, null);
		TextView msgText=(TextView) view.findViewById(R.id.msgText);
		// The name is quoted into the prompt only if it has two or more characters. A null or
		// one-character name keeps the layout's default text.
		if (msg!=null&&msg.length()>1) {
			msgText.setText("确定要删除\""+msg+"\"吗?");
		}
		LinearLayout ll_dialog=(LinearLayout)view.findViewById(R.id.ll_dialog);
		ll_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView ok=(TextView) view.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 通知调用方删除第position项
				Message message=new Message();
				message.what=1;
				message.arg1=position;
				message.obj=child;
				handler.sendMessage(message);
				// Dismissal comes after sending, and sendMessage only queues the message, so the
				// handler runs on its own looper turn.
				dismiss();
			}
		});
		TextView no=(TextView) view.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
		if (v.getId() != R.id.ll_dialog) {
			tv_record.setText(((TextView) v).getText().toString());
		}
	}

}
