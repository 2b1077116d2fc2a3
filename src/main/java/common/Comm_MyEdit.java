/*
 * Shows a full-screen single-field editor and returns its text to the caller. The Intent supplies
 * the title, the starting text, a length limit and an input type. Pressing send returns the text
 * in the "name" extra, with the "requestCode" extra used as the result code. Pressing back or
 * flinging right closes the screen without setting a result. A counter beside the field tracks the
 * length against the limit as the user types.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

/** 
 * @类名 Comm_MyEdit
 * @参数 主动参数
 * 		title:标题
 * 		txt：原始的输入
 * 		inputMax：输入框可输入的最大长度
 * 		inputType:默认值-2
 * 被动返回 name:为输入的内容
 * 
 * 接受参数:
 * requestCode:作为返回结果码,不能为0
 */
public class Comm_MyEdit extends Activity implements OnGestureListener {

	EditText myedit;
	Context context;

	/**
	 * Every message falls through to a no-op, so posting to this handler has no effect here.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Full-screen mode is set before super.onCreate and setContentView, which is when window
		// flags still apply.
		MyUtil.setFullScreen(this);
		// Registering here lets ExitApplication.exit() or close-by-name finish this screen.
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_myedit);
		init();
	}

	private void init() {
		context = this;

		Intent intent = getIntent();
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		String title = intent.getStringExtra("title");
		if (title == null) {
			tv_msg.setText("编辑");
		} else {
			tv_msg.setText(title);
		}

		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyUtil.collapseSoftInputMethod(Comm_MyEdit.this, context);
				finish();
			}
		});

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);

		TextView send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("name", myedit.getText().toString());
				// With no "requestCode" extra the result code becomes 0, which is RESULT_CANCELED,
				// so the caller would treat the edit as cancelled.
				Comm_MyEdit.this.setResult(getIntent().getIntExtra("requestCode", 0), intent);
				MyUtil.collapseSoftInputMethod(Comm_MyEdit.this, context);
				finish();
			}
		});

		final TextView showNum = (TextView) findViewById(R.id.showNum);
		myedit = (EditText) findViewById(R.id.myedit);
		myedit.setText(intent.getStringExtra("txt"));
		// The input type defaults to MyConstant.InputTypeStr and is passed with the limit to
		// MyUtil.EditTextMaxInput.
		int inputType = intent.getIntExtra("inputType", MyConstant.InputTypeStr);
		// 默认可输入字符数为100
		final int inputMax = intent.getIntExtra("inputMax", 100);
		MyUtil.EditTextMaxInput(myedit, inputMax, inputType);
		// 默认直接打开软键盘输入
		MyUtil.showSoftInputMethod(myedit, context, true);
		// 显示当前输入字数,实时监控
		showNum.setText(myedit.getText().toString().length() + "/" + inputMax);
		myedit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter reads the EditText's current text, so it stays in step on every
				// change, including pastes and deletions.
				showNum.setText(myedit.getText().toString().length() + "/" + inputMax);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 手势识别
		detector = new GestureDetector(this);
		ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// detector.onTouchEvent is true only when onFling returns true. Here that
					// means a rightward fling, which closes the editor without a result.
					if (event != null && detector != null)
						if (detector.onTouchEvent(event))
							Comm_MyEdit.this.finish();
					// Any touch on the scroll area hides the keyboard, whether or not it closes
					// the screen.
					MyUtil.collapseSoftInputMethod(Comm_MyEdit.this, context);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Returning false leaves the event to the ScrollView, so scrolling still works.
				return false;
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// 判断上下方向的参数是否符合要求
		if (Math.abs(e1.getY() - e2.getY()) > MyConstant.SWIPE_MAX_OFF_PATH) {
			return result;
		}
		// A left fling, for example from x=300 to x=50, is logged but returns false, so the screen
		// stays open.
		if (e1.getX() - e2.getX() > MyConstant.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > 30) {// 向左手势处理
			Log.d("ICS-Calendar", "Fling left");
			System.out.println("-----------向左滑动");

		} else if (e2.getX() - e1.getX() > MyConstant.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > 30) {// 向右手势处理
			Log.d("ICS-Calendar", "Fling right");
			System.out.println("----------向右滑动");
			// Only a rightward fling longer than SWIPE_MIN_DISTANCE and faster than 30 px/s
			// horizontally returns true.
			result = true;

		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
	 * Built in init, so the touch listener's null check only matters before init runs.
	 */
	private GestureDetector detector; // 手势识别
}
