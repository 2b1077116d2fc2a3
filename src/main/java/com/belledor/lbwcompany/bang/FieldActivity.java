/*
 * Edits one text value for a caller that expects a result. The extras supply the value, a title
 * for the header and hint, and resultCode. The ok button returns the edited text under "value"
 * with resultCode as the result code. The back button returns an empty intent whose result code is
 * the "requestCode" extra.
 */
package com.belledor.lbwcompany.bang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.MyUtil;

public class FieldActivity extends Activity{
	Context context;
	Activity activity;
	EditText fieldEdit;
	String field;
	InputMethodManager input;
	Resources resources;
	String title;
	/**
	 * Serves twice: it picks the input type in onCreate and is the result code returned by the ok
	 * button.
	 */
	int resultCode;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		resources = getResources();
		input = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		intent = getIntent();
		// The launching intent must carry extras, or this bundle is null and the next line throws.
		Bundle bundle = intent.getExtras();
		String value = bundle.getString("value");
		title = bundle.getString("title");
		resultCode = bundle.getInt("resultCode");

		setContentView(R.layout.field_edit);
		fieldEdit = (EditText) findViewById(R.id.field);
		
		fieldEdit.setHint("请输入"+title);
		fieldEdit.setText(value);
		// 2 sets single-line text. 3 sets multi-line text. Any other value keeps the layout's
		// input type.
		if(2==resultCode){
			fieldEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		}else if(3==resultCode){
			fieldEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
	
		initTop();
	}
	void initTop(){
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(title);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Some view must have focus, or getCurrentFocus returns null.
				input.hideSoftInputFromWindow(
						FieldActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent();
				// Falls back to 32 when the intent has no "requestCode" extra. No value is sent
				// back.
				FieldActivity.this.setResult(getIntent().getIntExtra(
						"requestCode", 32), intent);
				FieldActivity.this.finish();
			}
		});
		
		TextView tv_ok = (TextView) findViewById(R.id.ok);
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.hideSoftInputFromWindow(
						FieldActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				String value = fieldEdit.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("value", value);
				// Reuses the launching intent, so the result carries the original extras, with
				// "value" replaced by the edited text.
				intent.putExtras(bundle);
				FieldActivity.this.setResult(resultCode, intent);
				FieldActivity.this.finish();
			}
		});
	}
}
