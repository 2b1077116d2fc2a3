/*
 * Static toast helper plus one shared wait dialog that msgBox opens and closemsgBox dismisses.
 */
package common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class MessageBox {

	/**
	 * Only one dialog exists at a time: msgBox closes the previous one first, and calling close
	 * twice does nothing the second time.
	 */
	private static ProgressDialog progressDialog;

	public static void paintToast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	// 显示等待框
	public static void msgBox(Activity activity) {
		closemsgBox();
		progressDialog = ProgressDialog.show(activity, null, "请稍候...");
	}

	public static void closemsgBox() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
