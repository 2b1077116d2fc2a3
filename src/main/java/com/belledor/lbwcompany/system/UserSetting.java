/*
 * Runs the settings screen: a push toggle, the installed version with an update check, the image
 * cache size with a clear action, an about page and logout. Clicks start background work
 * (UpdateVersion_impl, LoginOut_impl) whose callbacks post Messages to handler, which first closes
 * the progress overlay and then acts on msg.what. The cache size is summed on a worker thread into
 * the shared fileLong field, and handlerSize then updates the label on the main thread. A
 * left-to-right fling over the scroll view finishes the activity through the GestureDetector that
 * calls this class's own callbacks.
 */
package com.belledor.lbwcompany.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import checkupdate.UpdateVersion_impl;
import checkupdate.VersionDialog;
import checkupdate.VersionEntity;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.index.Login;
import com.belledor.lbwcompany.index.LoginOut_impl;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;
import common.ShowDialog;
import common.data.IHttpURLs;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

public class UserSetting extends Activity implements GestureDetector.OnGestureListener {
	Activity activity;
	/**
	 * Set to this activity in init; both handlers use it, so init must run before any message
	 * arrives.
	 */
	Context context;
	SharedPreferences sp;
	TextView versionShow;
	/**
	 * 清理缓存文件
	 * */
	TextView cacheShow;
	LinearLayout ll_clear_Cache;
	Thread getLocationSizeThread;
	/**
	 * 图片缓存文件大小
	 * **/
	Long fileLong = 0L;
	LayoutInflater inflater;

	/**
	 * Built with this activity as its listener, so onFling below decides when a touch counts as a
	 * gesture.
	 */
	private GestureDetector detector;
	LinearLayout btn_right;
	TextView tv_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_activity);
		iniTop();
		init();
		// Runs last because it looks up cacheShow before starting the worker thread, so the label
		// is set when handlerSize writes to it.
		getLocationSize();
	}

	private void iniTop() {
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.setting));
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		context = UserSetting.this;
		activity = this;
		detector = new GestureDetector(this);
		ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The detector returns true when the listener reports the event as handled; of the
				// callbacks here, only onFling's left-to-right branch returns true. Returning
				// false keeps normal scrolling.
				if (detector.onTouchEvent(event)) {
					finish();
				}
				return false;
			}
		});

		final TextView pushIco = (TextView) findViewById(R.id.pushIco);
		// The icon reflects the JPush state when the screen opens; each click below reads the
		// state again, so the icon and the service stay in step.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			pushIco.setBackgroundResource(R.drawable.img_switch_off_normal);
		} else {
			pushIco.setBackgroundResource(R.drawable.img_switch_on_normal);
		}
		LinearLayout pushMsg = (LinearLayout) findViewById(R.id.pushMsg);
		pushMsg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (JPushInterface.isPushStopped(getApplicationContext())) {
					MessageBox.paintToast(activity,"开启推送");
					JPushInterface.resumePush(getApplicationContext());
					pushIco.setBackgroundResource(R.drawable.img_switch_on_normal);
				} else {
					MessageBox.paintToast(activity,"关闭推送");
					JPushInterface.stopPush(getApplicationContext());
					pushIco.setBackgroundResource(R.drawable.img_switch_off_normal);
				}
			}
		});
		LinearLayout myversion = (LinearLayout) findViewById(R.id.myversion);
		myversion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The overlay stays until handler receives the version result or error, because
				// handleMessage closes it first.
				Comm_ProgressActivity.loadingActivity(activity, "正在检测新版本信息", false, false);
				loadVersion();
			}
		});
		versionShow = (TextView) findViewById(R.id.versionShow);
		// The same "data" file is read again in the logout case.
		sp = getSharedPreferences("data", MODE_PRIVATE);
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			String versionName = packInfo.versionName;
			int versionCode = packInfo.versionCode;
			versionShow.setText("当前版本" + versionName + ",点击检查更新版本");
			// Reads version data that was cached as JSON under "VersionData". A null result takes
			// the up-to-date branch, and a parse exception leaves the text from the line above.
			// Example: installed code 5, cached code 6 gives the "has newest version" text.
			VersionEntity version = JSON.parseObject(
					sp.getString("VersionData", ""), VersionEntity.class);
			if (version != null
					&& version.getVersionCode() > versionCode) {
				versionShow.setText("当前版本" + versionName + "有最新版本,点击更新");
			} else {
				versionShow.setText("当前版本" + versionName + "已经是最新版本了");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout about = (LinearLayout) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSetting.this, About.class);
				startActivity(intent);
			}
		});
		TextView tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog receives handler and the code 4; case 4 of the handler is what calls
				// loginOut.
				ShowDialog pd = new ShowDialog(context,
						R.style.MyDialog, handler, 4, "提示", "确定要退出吗？");
				pd.show();
			}
		});
	}

	/**
	 * 退出
	 */
	private void loginOut() {
		Comm_ProgressActivity.loadingActivity((Activity) context,
				"正在注销", false, false);
		// Both the error callback and the success callback post what=3, so the local logout in the
		// handler proceeds whether or not the server call succeeds.
		LoginOut_impl impl = new LoginOut_impl(new IHttpURLs() {

			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = 3;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void despatch(Object obj) {
				Message msg = new Message();
				msg.what = 3;
				msg.getData().putSerializable("value", (Serializable) obj);
				handler.sendMessage(msg);
			}

			@Override
			public void despatch(Object obj1, Object obj2) {

			}
		}, context);
		impl.loginout();
	}

	/**
	 * Runs on the main thread. It closes the progress overlay for every message, even case 4,
	 * which then opens a new one through loginOut.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case 0:// 版本更新数据
				try {
					PackageManager packageManager = getPackageManager();
					PackageInfo packInfo = packageManager.getPackageInfo(
							getPackageName(), 0);
					String versionName = packInfo.versionName;
					int versionCode = packInfo.versionCode;
					// If the bundle holds no value, the call below throws inside the try and is
					// only logged, so no toast or dialog appears.
					VersionEntity version = (VersionEntity) msg
							.getData().getSerializable("value");
					
					// A versionCode no higher than the installed one counts as current; only a
					// higher one opens the update dialog, as at startup.
					if (version.getVersionCode() <= versionCode) {
						MessageBox.paintToast(activity,"已是最新版本");
					} else {
						VersionDialog pd = new VersionDialog(UserSetting.this.context,R.style.MyDialog, handler,version);// 自定义的dialog框
						pd.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 3:// 退出
				// Clears the login and first-run flags in the same "data" file before opening
				// Login and finishing this screen.
				SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
				MySharedPreferences.isLogin(sp, false);
				MySharedPreferences.isFirstRun(sp, false);
				Intent intent = new Intent(context, Login.class);
				startActivity(intent);
				finish();
				break;
			// Sent by loadVersion's error callback.
			case -1:
				MessageBox.paintToast(activity,"版本加载失败");
				break;
			case 4:// 确认退出
				loginOut();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 版本更新
	 */
	private void loadVersion() {
		// Maps the result onto handler codes: an error posts -1 and success posts 0 with the
		// VersionEntity in the bundle.
		UpdateVersion_impl impl = new UpdateVersion_impl(new IHttpURLs() {

			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -1;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void despatch(Object obj) {
				Message msg = new Message();
				msg.what = 0;
				msg.getData().putSerializable("value", (Serializable) obj);
				handler.sendMessage(msg);
			}

			@Override
			public void despatch(Object obj1, Object obj2) {

			}
		}, this);
		impl.getVersion();
	}

	/**
	 * 获取缓存文件
	 */
	private void getLocationSize() {
		cacheShow = (TextView) findViewById(R.id.cacheShow);
		ll_clear_Cache = (LinearLayout) findViewById(R.id.ll_clear_Cache);
		ll_clear_Cache.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delLocationfile();
			}
		});
		// If the cache path is not a directory, nothing is added. The finally block still posts
		// message 0, so the label is always filled in.
		getLocationSizeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File f = (File) MyUtil.toWeakReference(new File(
							MyConstant.CACHE_DIR));
					File[] files = f.listFiles();
					if (f == null || !f.isDirectory()) {
						return;
					} else {
						for (int i = 0; i < files.length; i++) {
							try {
								FileInputStream in = new FileInputStream(files[i]);
								try {
									// available() is used as the file's size. A file that fails to
									// open or read is deleted in the catch below and is not
									// counted.
									fileLong += in.available();
								} finally {
									in.close();
								}
							} catch (Exception e) {
								files[i].delete();// 文件问题
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handlerSize.sendEmptyMessage(0);
				}
			}
		});
		getLocationSizeThread.start();

	}

	public Handler handlerSize = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				cacheShow.setText("清理缓存加载最新的图片,当前缓存"
						+ MyUtil.FormetFileSize(fileLong));
				// 314572800 = 300 × 1048576, which matches the "300M" text below, and 104857600 =
				// 100 × 1048576. Example: a 150 MB cache turns the text red, and a 350 MB cache is
				// cleared at once by delLocationfile.
				if (fileLong > 314572800) {
					delLocationfile();
				} else {
					if (fileLong > 104857600) {
						cacheShow.setTextColor(context.getResources().getColor(
								R.color.red));
					} else {
						cacheShow.setTextColor(context.getResources().getColor(
								R.color.item_content_color));
					}
				}

				/**
				 * 判断剩余空间
				 * */
				if (MyUtil.SDCardSize() < 314572800L) {
					cacheShow.append("(空间不足300M)");
					MyUtil.hieghtText(false, true, cacheShow, "空间不足300M",
							cacheShow.getText().toString());
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 清空缓存
	 */
	private void delLocationfile() {
		// Runs on the main thread, from the clear row or from handlerSize when the cache is over
		// the limit.
		File f = (File) MyUtil.toWeakReference(new File(
				MyConstant.CACHE_DIR));
		File[] files = f.listFiles();
		if (f != null && f.isDirectory()) {
			for (int i = 0; i < files.length; i++) {
				try {
					File f2 = (File) MyUtil.toWeakReference(files[i]);
					f2.delete();
					System.out.println("删除缓存文件：" + f2.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The count is files.length, which includes files whose delete failed.
			MessageBox.paintToast(activity,"清理" + files.length + "个图片缓存文件完毕");
		}
		// The label is reset to zero whether or not the directory existed.
		cacheShow.setTextColor(context.getResources().getColor(
				R.color.item_content_color));
		cacheShow.setText("缓存可以提升文档载入速度,当前缓存0.00MB");
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 单击、触摸屏滑动：onFling
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling whose vertical drift exceeds SWIPE_MAX_OFF_PATH is rejected. A right-to-left
		// fling is only logged and returns false, while a left-to-right fling over
		// SWIPE_MIN_DISTANCE and faster than 30 returns true, which closes the screen through the
		// scroll view's touch listener.
		if (Math.abs(e1.getY() - e2.getY()) > MyConstant.SWIPE_MAX_OFF_PATH) {
			return false;
		} else if ((e1.getX() - e2.getX() > MyConstant.SWIPE_MIN_DISTANCE)
				&& Math.abs(velocityX) > 30) {// 从右向左滑动（左移）
			Log.d("ICS-Calendar", "Fling left");
			System.out.println("-----------向左滑动");
		} else if ((e2.getX() - e1.getX() > MyConstant.SWIPE_MIN_DISTANCE)
				&& Math.abs(velocityX) > 30) {// 从左向右滑动（右移）
			Log.d("ICS-Calendar", "Fling right");
			System.out.println("----------向右滑动");
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
