/*
 * ShowDialog with a null title, which ShowDialog hides; OK still sends what to the handler.
 */
package common;

import android.content.Context;
import android.os.Handler;

/**
 * ShowDialog without a title
 */
public class ReturnDialog extends ShowDialog {

	public ReturnDialog(Context context, int theme, Handler handler, int what, String msg) {
		super(context, theme, handler, what, null, msg);
	}
}
