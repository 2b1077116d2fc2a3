/*
 * Lets the user pick a date and a 24-hour time and returns the chosen value as text to the
 * activity that started it. onCreate seeds both pickers from an optional "time" extra, or from the
 * current moment if the extra is missing or fails to parse. The year to minute fields are shared
 * state: each picker listener updates its own part and redraws the whole string with showTime. The
 * OK button returns whatever tv_time shows, so the result always has the same shape that onCreate
 * can parse again.
 */
package com.belledor.lbwcompany.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belledor.lbwcompany.R;

import common.ExitApplication;
import common.MyConstant;
import common.MyUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the picker's working value; month keeps Calendar's 0-based index until showTime formats
 * it.
 */
public class TimePickerActivity extends Activity {

	int year;
	int month;
	int day;
	int hour;
	int minute;
	TextView tv_ok;
	TextView tv_time;
	DatePicker datePicker;
	TimePicker timePicker;
	StringBuffer timeString;
	String myTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.timepicker);

		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_time = (TextView) findViewById(R.id.tv_time);
		datePicker = (DatePicker) findViewById(R.id.DatePicker01);
		timePicker = (TimePicker) findViewById(R.id.TimePicker01);
		timePicker.setIs24HourView(true);

		Calendar calendar = Calendar.getInstance();
		myTime = getIntent().getStringExtra("time");
		// On a parse failure the calendar keeps the current time, so the pickers still open on a
		// valid value.
		if (myTime != null && myTime.length() > 0) {
			// 与showTime()输出的24小时制格式一致
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			try {
				Date dt = df.parse(myTime);
				calendar.setTime(dt);
			} catch (Exception e) {
				System.out.println("时间转换失败");
				e.printStackTrace();
			}
		}
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		hour = calendar.get(Calendar.HOUR_OF_DAY);// 使用24小时制显示时间
		minute = calendar.get(Calendar.MINUTE);

		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);

		showTime(year, month, day, hour, minute);

		// 设置当DatePicker或者TimePicker值发生改变时监听器的处理
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			// 保存DatePicker被改变后的时间
			public void onDateChanged(DatePicker view, int _year, int monthOfYear, int dayOfMonth) {
				year = _year;
				month = monthOfYear;
				day = dayOfMonth;
				showTime(year, month, day, hour, minute);
			}
		});
		// Reads the shared date fields for the same reason the date listener reads the time
		// fields.
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int _hour, int _minute) {
				// 保存TimePicker被改变后的时间
				hour = _hour;
				minute = _minute;
				showTime(year, month, day, hour, minute);
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The displayed text is returned rather than the numeric fields, so the caller
				// receives the exact format that the "time" extra accepts.
				intent.putExtra("value", tv_time.getText().toString());
				setResult(MyConstant.resultCode_editAuditionTime, intent);
				finish();
			}
		});
	}

	/**
	 * 把时间日期显示在Textview上
	 */
	private void showTime(int _year, int _month, int _day, int _hour, int _minute) {
		// Every part is padded to two digits: month index 2 prints "03", because the test is on
		// the 0-based index; day 5 prints "05", hour 7 prints "07".
		timeString = new StringBuffer();
		timeString.append(_year + "年");
		if (_month < 9) {
			timeString.append("0" + (_month + 1));
		} else {
			timeString.append(_month + 1); // 月份从0开始，显示时需要加1
		}
		timeString.append("月");
		if (_day < 10) {
			timeString.append("0" + _day);
		} else {
			timeString.append(_day);
		}
		timeString.append("日");
		timeString.append(" ");

		if (_hour < 10) {
			timeString.append("0" + _hour);
		} else {
			timeString.append(_hour);
		}
		timeString.append(":");
		if (_minute < 10) {
			timeString.append("0" + _minute);
		} else {
			timeString.append(_minute);
		}

		tv_time.setText(timeString.toString());
	}
}
