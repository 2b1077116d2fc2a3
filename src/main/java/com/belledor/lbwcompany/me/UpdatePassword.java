/*
 * Screen for changing the account password: it checks the three inputs, sends the old and new
 * passwords through UpdatePassword_impl, and reacts to the reply. Network callbacks are turned
 * into messages for handler: -1 means success and -2 means failure. On success the login flags are
 * cleared, the Login screen is started and every activity registered with ExitApplication is
 * closed, so the user has to sign in again. iniTop must run before initAdd, because initAdd uses
 * the sp and context that iniTop sets.
 */
package com.belledor.lbwcompany.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.index.Login;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;
import common.data.IHttpURLs;

import entity.Company;

import java.io.Serializable;

public class UpdatePassword extends Activity {

	SharedPreferences sp;
	Activity activity;
	Context context;
	Company company;

	EditText newPassword;
	EditText oldPassword;
	EditText confirmPassword;

	/**
	 * Created as a field while the activity is built, so it delivers results on the UI thread. It
	 * also closes the progress dialog, which UpdatePassword_impl never closes itself.
	 */
	public Handler handler = new Handler() {// 定义UI线程传来的状态汇报处理
		public void handleMessage(Message msg) {
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case -1:
				MessageBox.paintToast(activity, "密码修改成功请重新登录");
				MySharedPreferences.isLogin(sp, false);
				MySharedPreferences.isFirstRun(sp, false);
				Intent intent = new Intent(context, Login.class);
				startActivity(intent);
				ExitApplication.getInstance().exit();
				break;
			// The error text stored in the message is not read; every failure shows the same
			// toast.
			case -2:
				MessageBox.paintToast(activity, "密码修改失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);

		iniTop();
		initAdd();
	}

	private void iniTop() {
		context = this;
		activity = this;
		sp = getSharedPreferences("data", MODE_PRIVATE);
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText("修改密码");
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyUtil.collapseSoftInputMethod(activity, context);
				finish();
			}
		});
	};

	/**
	 * Reads the cached company with a default of "{}", so a missing entry yields an empty Company
	 * rather than null; a parse exception also falls back to a new Company.
	 */
	private void initAdd() {

		try {
			company = JSON.parseObject(sp.getString("company", "{}"), Company.class);
		} catch (Exception e) {
			company = new Company();
			e.printStackTrace();
		}

		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(company.getUsername());
		newPassword = (EditText) findViewById(R.id.newPassword);
		// Caps each password field at 16 characters, with the input type from
		// MyConstant.InputTypeStr.
		MyUtil.EditTextMaxInput(newPassword, 16, MyConstant.InputTypeStr);
		oldPassword = (EditText) findViewById(R.id.oldPassword);
		MyUtil.EditTextMaxInput(oldPassword, 16, MyConstant.InputTypeStr);
		MyUtil.showSoftInputMethod(oldPassword, context, true);
		confirmPassword = (EditText) findViewById(R.id.tooNewPassword);
		MyUtil.EditTextMaxInput(confirmPassword, 16, MyConstant.InputTypeStr);
		MyUtil.showSoftInputMethod(confirmPassword, context, true);
		TextView save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updatePw();
			}
		});
	}

	/**
	 * Checks run in order, and only the first problem is shown: empty old password, empty new
	 * password, empty confirmation, then a mismatch. All are compared after trim, and the trimmed
	 * values are the ones sent.
	 */
	private void updatePw() {

		if (oldPassword.getText().toString().trim().length() < 1) {
			MessageBox.paintToast(activity, "请填写旧密码");
		} else if (newPassword.getText().toString().trim().length() < 1) {
			MessageBox.paintToast(activity, "请填写新密码");
		} else if (confirmPassword.getText().toString().trim().length() < 1) {
			MessageBox.paintToast(activity, "请确认新密码");
		} else if (!confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {
			MessageBox.paintToast(activity, "前后密码不一致");

		} else {
			MyUtil.collapseSoftInputMethod(activity, context);

			Comm_ProgressActivity.loadingActivity(activity, "正在修改", false, false);

			// The listener only wraps each outcome in a message to handler; all UI work happens in
			// handleMessage.
			UpdatePassword_impl impl = new UpdatePassword_impl(new IHttpURLs() {
				public void despatch(Object o, Object ob) {
				}

				public void despatch(Object o) {
					Message msg = new Message();
					msg.what = -1;
					msg.getData().putSerializable("value", (Serializable) o);
					handler.sendMessage(msg);
				}

				public void handleErrorInfo(String err) {
					Message msg = new Message();
					msg.what = -2;
					msg.getData().putString("err", err);
					handler.sendMessage(msg);
				}
			}, this);

			impl.getMessage(oldPassword.getText().toString().trim(), newPassword.getText().toString().trim());
		}
	}

	/**
	 * Back without key repeat hides the keyboard and closes the screen. The method returns false
	 * for every key, including back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MyUtil.collapseSoftInputMethod(activity, context);
			finish();
		}
		return false;
	}
}
