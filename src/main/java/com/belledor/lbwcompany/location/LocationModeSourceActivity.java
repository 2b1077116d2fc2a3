/*
 * Shows one map centred on a marker at coordinates taken from the launching intent, under a title
 * bar whose back button finishes the activity.
 */
package com.belledor.lbwcompany.location;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.ExitApplication;
import common.MyUtil;

import map.MapView;

/**
 * 公司位置: x 经度, y 纬度
 */
public class LocationModeSourceActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationmodesource_activity);

		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText("公司位置");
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

		// Absent extras default to 0, so an intent without them centres the map at 0,0.
		double x = getIntent().getDoubleExtra("x", 0);
		double y = getIntent().getDoubleExtra("y", 0);
		MapView map = (MapView) findViewById(R.id.map);
		// Both calls take the values in (y, x) order; swapping them would place the centre and the
		// marker elsewhere.
		map.setCenter(y, x);
		map.addMarker(y, x, R.drawable.location_marker);
	}
}
