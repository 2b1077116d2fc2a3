/*
 * Shows the about screen full screen and registers it with ExitApplication. The top bar shows the
 * about title and a back button that finishes the activity. Touches on the scroll view are fed to
 * a GestureDetector that uses this activity as its listener. Only a mostly horizontal rightward
 * fling makes onFling return true, and that result makes the touch listener finish the screen.
 */
package com.belledor.lbwcompany.system;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.ExitApplication;
import common.MyConstant;
import common.MyUtil;

public class About extends Activity implements GestureDetector.OnGestureListener {
	Context context;
	Activity activity;

	LayoutInflater inflater;
	TextView tv_msg;
	LinearLayout btn_right;

	private GestureDetector detector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);// 隐藏任务栏
		ExitApplication.getInstance().addActivity(this);// 任务栈添加
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_about);
		// Both helpers look up views, so they must run after setContentView.
		iniTop();
		init();

	}

	private void iniTop() {

		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.about));

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		context = this;
		activity = this;
		// Uses the OnGestureListener constructor, so the callbacks below decide what onTouchEvent
		// returns.
		detector = new GestureDetector(this);
		ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// 向右滑动时关闭页面
		scrollView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (detector.onTouchEvent(event)) {
					finish();
				}
				// Returning false lets the ScrollView still scroll on the same touches.
				return false;
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false only marks the down event unhandled; fling detection still proceeds.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A fling drifting vertically more than SWIPE_MAX_OFF_PATH is not treated as a swipe.
		if (Math.abs(e1.getY() - e2.getY()) > MyConstant.SWIPE_MAX_OFF_PATH)
			return false;
		// A left swipe is only logged; returning false keeps the page open.
		if (e1.getX() - e2.getX() > MyConstant.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > 30) {
			Log.d("ICS-Calendar", "Fling left");
			System.out.println("-----------向左滑动");
			return false;
		} else if (e2.getX() - e1.getX() > MyConstant.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > 30) {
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
