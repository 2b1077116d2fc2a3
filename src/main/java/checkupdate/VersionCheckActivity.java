/*
 * Downloads an update package from the "url" intent extra and opens the system installer on it.
 * onCreate registers the activity with ExitApplication and loads the layout. init then starts the
 * download at once and clears every notification. The download runs on a background thread through
 * DownLoadManager.getFileFromServer, which is given the handler. The handler turns what codes into
 * UI: -1 means no mounted storage, -2 a failed download, and -3 a progress value in msg.obj. Both
 * failure codes show a toast and close the screen.
 */
package checkupdate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belledor.lbwcompany.R;

import common.ExitApplication;
import common.MyUtil;

import java.io.File;

public class VersionCheckActivity extends Activity {

	Activity activity;
	Context context;
	EditText username,password;
	ProgressBar loading_progress;
    TextView loading_msg;
    String url;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * messages posted from the download thread run there.
     */
    public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				case -1://SD卡不可以用，更新版本失败
					Toast.makeText(context.getApplicationContext(), "SD卡不可用，版本更新失败", Toast.LENGTH_LONG).show();
					finish();
					break;
				case -2://下载新版本失败
					Toast.makeText(context.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
					finish();
					break;
				case -3://正在下载新版本
					// msg.obj is shown with a percent sign appended, so an obj of 42 displays as
					// "42%".
					loading_msg.setText(msg.obj +"%");
					break;
			}
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState){
		MyUtil.setFullScreen(this);//必须添加
		ExitApplication.getInstance().addActivity(this);//必须添加
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	private void init() {
		// The handler's toasts read context, so it must be set before downLoadApk can post -1.
		context = this;
		activity = this;
		loading_progress= (ProgressBar) findViewById(R.id.loading_progress);
		url = getIntent().getStringExtra("url");

		 loading_msg = (TextView)findViewById(R.id.loading_msg);
		 
		// The download starts before cancelAll, which removes the update notification that opened
		// this screen.
		downLoadApk();//直接更新

		NotificationManager myNotiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		myNotiManager.cancelAll();				
	}
	/**
	 * 
	 * @Description: 下载最新的应用程序
		 */
	protected void downLoadApk() {
		// 判断SD卡是否存在
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The storage check runs on the calling thread. The message is queued, so the toast
			// and finish run only after init returns.
			Message msg = new Message();
			msg.what = -1;
			handler.sendMessage(msg);
			return;
		}
		new Thread() {// 创建新线程
			@Override
			public void run() {

				try {
					File file = DownLoadManager.getFileFromServer(url,handler);//文件下载
					// The thread waits one second after the file returns before starting the
					// installer.
					sleep(1000);
					installApk(file);//自动安装
				} catch (Exception e) {
					// Any exception in this thread, including one from the sleep or from
					// installApk, is reported as a download failure.
					handler.sendEmptyMessage(-2);//下载新版本失败
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * 
	 * @Description: 安装新的应用程序
		 */
	protected void installApk(File file) {
		// This method is called from the download thread, so startActivity and finish run off the
		// handler's thread.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// A file Uri with the package-archive MIME type lets the system package installer open the
		// downloaded file.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();

	}

}
