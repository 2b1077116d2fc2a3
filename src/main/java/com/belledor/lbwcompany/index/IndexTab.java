/*
 * Main tabbed screen. When the stored isLogin flag is false it opens Login and finishes at once.
 * Otherwise it builds three tabs hosting RecruitActivity, BangPagerActivity and MeActivity with
 * custom indicator views taken from one inflated layout, selects a starting tab (1 by default, or
 * the "indexNum" extra), and restyles all indicators on every tab change through Selection. At
 * startup it also asks for the latest version; the reply reaches handler, which compares version
 * codes and shows a notification when a newer one exists. Pressing back twice within two seconds
 * exits the whole app.
 */
package com.belledor.lbwcompany.index;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import checkupdate.UpdateVersion_impl;
import checkupdate.VersionEntity;
import checkupdate.VersioonNotificationManager;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.bang.BangPagerActivity;
import com.belledor.lbwcompany.me.MeActivity;
import com.belledor.lbwcompany.recruit.RecruitActivity;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.MyConstant;
import common.MyUtil;
import common.data.IHttpURLs;

import java.io.Serializable;

public class IndexTab extends TabActivity {
	/**
	 * Starting tab index; 1 is the middle tab ("tab2"), replaced by a non-negative "indexNum"
	 * extra.
	 */
	int IndexTabNum = 1;
	LinearLayout ll_tab1;
	LinearLayout ll_tab2;
	LinearLayout ll_tab3;
	LinearLayout ll_circle2;
	ImageView iv_tab1;
	ImageView iv_tab2;
	ImageView iv_tab3;
	TextView tv_tab1;
	TextView tv_tab2;
	TextView tv_tab3;
	TabHost tabHost;
	View tab1;
	View tab2;
	View tab3;
	Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 全屏显示界面
		MyUtil.setFullScreen(this);

		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);

		SharedPreferences preferences = getSharedPreferences("data",
				MODE_PRIVATE);
		Boolean isLogin = preferences.getBoolean(MyConstant.isLogin, false);

		// Returning right after finish skips the layout and tab setup, which a logged-out user
		// never sees.
		if (!isLogin) {
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
			finish();
			return;
		}

		setContentView(R.layout.tab_main);
		MyUtil.initCacheDir();
		resources = this.getResources();

		tabHost = getTabHost();
		initViews();

		loadVersion();
	}

	// 加入三个选项卡
	private void initViews() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.home_tabwidget, null, false);

		iv_tab1 = (ImageView) view.findViewById(R.id.iv_tab1);
		tv_tab1 = (TextView) view.findViewById(R.id.tv_tab1);
		ll_tab1 = (LinearLayout) view.findViewById(R.id.ll_tab1);

		iv_tab2 = (ImageView) view.findViewById(R.id.iv_tab2);
		tv_tab2 = (TextView) view.findViewById(R.id.tv_tab2);
		ll_tab2 = (LinearLayout) view.findViewById(R.id.ll_tab2);
		ll_circle2 = (LinearLayout) view.findViewById(R.id.ll_circle2);

		iv_tab3 = (ImageView) view.findViewById(R.id.iv_tab3);
		tv_tab3 = (TextView) view.findViewById(R.id.tv_tab3);
		ll_tab3 = (LinearLayout) view.findViewById(R.id.ll_tab3);

		// Each indicator is removed from its parent in home_tabwidget, since a view can have only
		// one parent and setIndicator attaches it to the tab widget.
		tab1 = view.findViewById(R.id.tab1);
		((LinearLayout) tab1.getParent()).removeView(tab1);
		tab2 = view.findViewById(R.id.tab2);
		((ViewGroup) tab2.getParent()).removeView(tab2);
		tab3 = view.findViewById(R.id.tab3);
		((ViewGroup) tab3.getParent()).removeView(tab3);

		Intent recruitIntent = new Intent().setClass(IndexTab.this,
				RecruitActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab1").setIndicator(tab1)
				.setContent(recruitIntent);
		tabHost.addTab(spec);
		Intent bangIntent = new Intent().setClass(IndexTab.this,
				BangPagerActivity.class);
		spec = tabHost.newTabSpec("tab2").setIndicator(tab2).setContent(bangIntent);
		tabHost.addTab(spec);
		Intent meIntent = new Intent().setClass(IndexTab.this, MeActivity.class);
		spec = tabHost.newTabSpec("tab3").setIndicator(tab3).setContent(meIntent);
		tabHost.addTab(spec);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				Selection(tabId);
			}
		});

		// 接收推送过来的消息
		try {
			// -1 marks a missing extra; only values of 0 or more override the default, so a push
			// with indexNum 2 opens the third tab.
			int pushNum = getIntent().getIntExtra("indexNum", -1);
			if (pushNum > -1) {
				IndexTabNum = pushNum;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		tabHost.setCurrentTab(IndexTabNum);
		// Styling is applied directly because setCurrentTab fires no change listener when the tab
		// is already current, e.g. index 0 right after the tabs are added.
		Selection(IndexTabNum);
	}

	/**
	 * Maps a tab index to its tag: 0 gives "tab1", 2 gives "tab3", and every other value, 1
	 * included, gives "tab2".
	 */
	private void Selection(int Num) {
		if (Num == 0) {
			Selection("tab1");
		} else if (Num == 2) {
			Selection("tab3");
		} else {
			Selection("tab2");
		}
	}

	/**
	 * Each branch sets all three indicators so the previous highlight is cleared; the middle tab
	 * is highlighted through ll_circle2's background, not iv_tab2.
	 */
	private void Selection(String choose) {
		if (choose.equals("tab1")) {
			iv_tab1.setBackgroundResource(R.drawable.img_mail_receive_hover);
			tv_tab1.setTextColor(resources
					.getColor(R.color.bottom_menuColor_hover));
			tv_tab2.setTextColor(resources
					.getColor(R.color.bottom_menuColor));
			ll_circle2
					.setBackgroundResource(R.drawable.drawable_bang_circlebtn);
			tv_tab3.setTextColor(resources
					.getColor(R.color.bottom_menuColor));
			iv_tab3.setBackgroundResource(R.drawable.img_center);
		} else if (choose.equals("tab2")) {
			iv_tab1.setBackgroundResource(R.drawable.img_mail_receive);
			tv_tab1.setTextColor(resources
					.getColor(R.color.bottom_menuColor));
			ll_circle2
					.setBackgroundResource(R.drawable.drawable_bang_circlebtn_hover);
			tv_tab2.setTextColor(resources
					.getColor(R.color.bottom_menuColor_hover));
			tv_tab3.setTextColor(resources
					.getColor(R.color.bottom_menuColor));
			iv_tab3.setBackgroundResource(R.drawable.img_center);
		} else if (choose.equals("tab3")) {
			iv_tab1.setBackgroundResource(R.drawable.img_mail_receive);
			tv_tab1.setTextColor(resources
					.getColor(R.color.bottom_menuColor));
			tv_tab2.setTextColor(resources
					.getColor(R.color.bottom_menuColor));
			ll_circle2
					.setBackgroundResource(R.drawable.drawable_bang_circlebtn);

			iv_tab3.setBackgroundResource(R.drawable.img_center_hover);
			tv_tab3.setTextColor(resources
					.getColor(R.color.bottom_menuColor_hover));
		}
	}

	/**
	 * Time of the last back press; starting at 0 makes the first press always show the toast.
	 */
	Long lastTime = 0L;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A second press within 2000 ms exits: pressing at t and again at t+1500 exits, while
			// t+2500 shows the toast again and restarts the window.
			if (System.currentTimeMillis() - lastTime < 2000l) {
				ExitApplication.getInstance().exit();
			} else {
				lastTime = System.currentTimeMillis();
				Toast.makeText(IndexTab.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			}
			// The back key is consumed here, so TabActivity's default handling never finishes this
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callback contract for delivering an activity result tagged with a fragment id and request
	 * code.
	 */
	public interface OnFragmentActivityResultListener {
		public void onMessageResultListener(int fragmentId, int requsetCode,
				Intent data);
	}

	/**
	 * 版本更新
	 */
	private void loadVersion() {
		// Version-check errors are ignored; only despatch(Object) posts a Message, what 0,
		// carrying the reply.
		UpdateVersion_impl impl = new UpdateVersion_impl(new IHttpURLs() {

			@Override
			public void handleErrorInfo(String err) {

			}

			@Override
			public void despatch(Object inforet, Object inforet2) {

			}

			@Override
			public void despatch(Object inforet) {
				Message msg = new Message();
				msg.what = 0;
				// The reply must be Serializable to go into the Bundle; handler casts it back to
				// VersionEntity.
				msg.getData().putSerializable("value", (Serializable) inforet);
				handler.sendMessage(msg);
			}
		}, this);
		impl.getVersion();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Comm_ProgressActivity.close();

			switch (msg.what) {
			case 0:
				try {

					PackageManager mPackageManager = getPackageManager();
					PackageInfo mPackageInfo = mPackageManager
							.getPackageInfo(getPackageName(), 0);

					String versionName = mPackageInfo.versionName;

					int versionCode = mPackageInfo.versionCode;

					System.out.println(versionName + "/versionCode:" + versionCode);

					VersionEntity versionObj = (VersionEntity) msg.getData()
							.getSerializable("value");

					// An update is offered only when the server's code is strictly greater than
					// the installed versionCode: installed 5 and server 6 shows the toast and
					// notification, equal codes do nothing.
					if (versionObj.getVersionCode() > versionCode) {

						Toast.makeText(
								IndexTab.this,
								getResources().getString(R.string.app_name)
										+ "有新版本了，赶快下载体验哦",
								Toast.LENGTH_SHORT).show();
						VersioonNotificationManager notificationManager = new VersioonNotificationManager();
						notificationManager.showNotification(IndexTab.this,
								IndexTab.this, versionObj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			super.handleMessage(msg);
		}
	};
}
