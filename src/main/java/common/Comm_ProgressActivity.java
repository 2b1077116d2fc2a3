package common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 转圈进度统一类
 */
public class Comm_ProgressActivity extends Activity implements OnClickListener {

	/**
	 * Holds every instance created until close() or a tap on the blank area. The static fields
	 * below are read in onCreate, so they must be set before startActivity.
	 */
	public static List activityList=new LinkedList();
	public static String activityString = null;			// 提示文字
	public static boolean touchClase = false,				// 是否可点空白关闭
			maxDailog = true;								// 是否最大窗口
	/** 加载常规页面
	 * @param fromActivity
	 * @param activityString
	 * @param touchClase
	 */
	public static void loadingActivity(Activity fromActivity, String activityString, boolean touchClase) {
		Intent i = new Intent(fromActivity, Comm_ProgressActivity.class);
		Comm_ProgressActivity.activityString = activityString;
		Comm_ProgressActivity.touchClase = touchClase;
		Comm_ProgressActivity.maxDailog = true;
		// If an instance is already in the task, the activities above it are closed.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(i);
	}
	
	/** 加载小窗口页面
	 * @param fromActivity
	 * @param activityString
	 * @param touchClase
	 * @param maxDailog 是否最大窗口
	 */
	public static void loadingActivity(Activity fromActivity, String activityString, boolean touchClase,boolean maxDailog) {
		Intent i = new Intent(fromActivity, Comm_ProgressActivity.class);
		Comm_ProgressActivity.activityString = activityString;
		Comm_ProgressActivity.touchClase = touchClase;
		Comm_ProgressActivity.maxDailog = maxDailog;
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(i);
	}
	
	/**
	 * 结束Activity
	 */
	public static void close(){
		// Finishes every recorded instance; instances closed by touch have already left the list.
		for (int i = 0; i < activityList.size(); i++) {
			 final Activity activity=	(Activity) activityList.get(i);
				System.out.println("关闭"+activity.toString());
				activity.finish();
			}
		activityList.clear();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		super.onCreate(savedInstanceState);
		if(maxDailog){
			System.out.println("大窗");
			setContentView(R.layout.comm_progressactivity);
		}else{
			 System.out.println("小窗");
			setContentView(R.layout.comm_progressactivity_smal);
		}
		init();
		activityList.add(this);
	}

	private void init() {
		LinearLayout bg_layout = (LinearLayout) findViewById(R.id.bg_layout);
		// 195 of 255 is about 76% opaque.
		bg_layout.getBackground().setAlpha(195); // 设置为半透明
		// Read once at creation; later changes to touchClase do not affect a page already shown.
		if (touchClase) {
			LinearLayout right_menu_layout = (LinearLayout) findViewById(R.id.right_menu_layout);
			right_menu_layout.setOnClickListener(this);
		}
		TextView textLoading = (TextView) findViewById(R.id.textLoading);
		textLoading.setText(activityString);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_menu_layout:
			activityList.remove(this);
			finish();
			break;

		default:
			break;
		}
	}
}
