/*
 * Screen where the user enters the account email to request a password-reset mail. It prefills the
 * field from the saved username, offers domain completions once the text ends with "@", validates
 * the address on save, shows a progress dialog and sends it through FindPassword_impl. Network
 * callbacks post Messages to handler: what -1 means success (toast, then close), what -2 carries
 * an error text to toast; both close the progress dialog. A right fling on the scroll view or the
 * back key also closes the screen.
 */
package com.belledor.lbwcompany.index;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.data.IHttpURLs;

public class FindPassword extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Both fields are set to this in init; the back-button listener built in iniTop only reads
	 * them when clicked, after init has run.
	 */
	Context context;
	Activity activity;

	GestureDetector detector;
	AutoCompleteTextView email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		// Registered so a global exit through ExitApplication can finish this screen too.
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.findpassword);
		iniTop();
		init();
	}

	private void iniTop() {
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText("找回密码");

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyUtil.collapseSoftInputMethod(activity, context);
				finish();
			}
		});
	}

	private void init() {
		context = this;
		activity = this;
		email = (AutoCompleteTextView) findViewById(R.id.email);

		// 設置郵箱
		SharedPreferences preferences = getSharedPreferences("data",
				MODE_PRIVATE);
		String username = preferences.getString("username", "");

		email.setText(username);
		// Caps the email field at 30 characters, with MyConstant.InputTypeStr passed as the input
		// rule.
		MyUtil.EditTextMaxInput(email, 30, MyConstant.InputTypeStr);

		MyUtil.showSoftInputMethod(email, context, true);

		// 自動完成
		final AutoCompleteAdapter adapter = new AutoCompleteAdapter(this);

		email.setAdapter(adapter);
		email.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// Suggestions are cleared on every edit and rebuilt only when the text ends with "@";
			// for example "bob@" yields "bob@" followed by each entry of adapter.mailArray.
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				adapter.mList.clear();
				if (input.endsWith("@")) {
					// 當輸入@字符時候，嘗試提示郵箱後綴
					if (input.length() > 0) {
						// 將輸入的字符串與郵箱後綴數組中的每個字符串組成一個新的字符串，添加到List中
						for (int i = 0; i < adapter.mailArray.length; i++) {
							adapter.mList.add(input + adapter.mailArray[i]);
						}
					}
					// 通知列表适配器更新数据
					adapter.notifyDataSetChanged();
					// 显示自动完成控件的列表
					email.showDropDown();
				}

			}
		});
		// Ordinary typing shows suggestions only from three characters on; the "@" case above
		// calls showDropDown itself.
		email.setThreshold(3);

		TextView save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getMessage();
			}
		});

		// 側滑
		detector = new GestureDetector(this);
		ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.setOnTouchListener(new View.OnTouchListener() {

			// onTouchEvent returns onFling's result for a fling, which is true only for a right
			// swipe, so only that closes the screen. Every touch also hides the keyboard, and
			// returning false lets the ScrollView still scroll.
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event != null && detector != null)
						if (detector.onTouchEvent(event))
							finish();
					MyUtil.collapseSoftInputMethod(activity, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	}

	private void getMessage() {
		// Empty input is checked before format so each case gets its own message; neither sends a
		// request.
		if (email.getText().toString().length() < 1) {
			MessageBox.paintToast(activity, "请填写邮箱");
			return;
		}
		if (!MyUtil.isEmail(email.getText().toString())) {
			MessageBox.paintToast(activity, "邮箱格式不正确");
			return;
		}

		MyUtil.collapseSoftInputMethod(activity, context);
		// The progress dialog stays until handler receives either outcome and closes it.
		Comm_ProgressActivity.loadingActivity(activity, "正在发送", false, false);
		// The callbacks build Messages for handler instead of touching views, so toasts and finish
		// run on the handler's thread.
		FindPassword_impl impl = new FindPassword_impl(new IHttpURLs() {

			@Override
			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}

			@Override
			public void despatch(Object inforet, Object inforet2) {

			}

			@Override
			public void despatch(Object inforet) {
				Message msg = new Message();
				msg.what = -1;
				msg.getData().putString("value", inforet.toString());
				handler.sendMessage(msg);
			}
		}, this);
		// The address is trimmed before sending.
		impl.getMessage(email.getText().toString().trim());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// Too much vertical drift (over SWIPE_MAX_OFF_PATH) never counts as a swipe. A horizontal
		// move over SWIPE_MIN_DISTANCE faster than 30 px/s counts: a left swipe is only logged, a
		// right swipe returns true.
		if (Math.abs(e1.getY() - e2.getY()) > MyConstant.SWIPE_MAX_OFF_PATH) {
			result = false;
		} else if (e1.getX() - e2.getX() > MyConstant.SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > 30) {
			//向左滑动
			Log.d("ICS-Calendar", "Fling left");
			System.out.println("-----------向左滑动");
		} else if (e2.getX() - e1.getX() > MyConstant.SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > 30) {
			//向右滑动
			Log.d("ICS-Calendar", "Fling right");
			System.out.println("----------向右滑动");
			result = true;
		}
		return result;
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

	/**
	 * Closes the progress dialog for every message before acting on what: -1 shows the success
	 * toast and finishes, -2 toasts the error text from the "err" key.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Comm_ProgressActivity.close();

			switch (msg.what) {
			case -1:
				MessageBox.paintToast(activity, "邮件发送成功，请马上登录你的邮箱找回密码吧");
				finish();
				break;
			case -2:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				break;
			}

			super.handleMessage(msg);
		}
	};
}
