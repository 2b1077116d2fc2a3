/*
 * Shows the signed-in company's profile page: the company JSON cached in the "data" preferences is
 * parsed, its photo is downloaded and sized to the screen width, and name and read rate are filled
 * in, while four rows open InviteList, UpdatePassword, UserSetting and LocationModeSourceActivity.
 * onCreate first fills the page from the cached record, then getMessage asks Company_impl for
 * fresh data. Its callbacks post to handler, which calls init() again on success and also after an
 * error toast, so the page is rebuilt either way. Coming back from the photo screen downloads the
 * photo again with roundPx 600 instead of 0.
 */
package com.belledor.lbwcompany.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.location.LocationModeSourceActivity;
import com.belledor.lbwcompany.system.UserSetting;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.ImageDownloaderTaskSingle;
import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.data.IHttpURLs;

import entity.Company;

import java.io.Serializable;

public class MeActivity extends  Activity{
	Context context ;
	Activity activity;
	LayoutInflater inflater;
	ImageView iv_company; 
	TextView tv_msg;
	String city = "";
	Company company;
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity);
		// All screens here share the private "data" preference file; its "company" key holds the
		// company as JSON.
		sp =    this.getSharedPreferences("data", MODE_PRIVATE);
		iniTop();
		// init() must run before getMessage(), because init assigns context and getMessage passes
		// context to Company_impl.
		init();
		getMessage();
		
	}

	private void iniTop() {
		tv_msg = (TextView)findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.stringTab3));
	}




	private void init() {
		context = this;
		activity = this;
		try {
			// A missing key parses "{}", which gives an empty Company; any parse failure also
			// falls back to a new Company, so the rest of init always has an object.
			company = JSON.parseObject(sp.getString("company","{}"), Company.class);
		} catch (Exception e) {
			company = new Company();
			e.printStackTrace();
		}
		iv_company = (ImageView) findViewById(R.id.iv_company);
		ImageDownloaderTaskSingle idt = new ImageDownloaderTaskSingle(this, this.getApplicationContext(), iv_company, false);
		idt = (ImageDownloaderTaskSingle) MyUtil.toWeakReference(idt);
		// roundPx is 0 here, while onActivityResult uses 600 for the same image view.
		idt.roundPx = 0;
		// The photo path is appended to the base URL; the second argument is an empty string.
		idt.execute(new String[] { common.data.URLs.URL + company.getPhoto(), "" });
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Scales the stored photo size to the screen width. For example, a 1080 screen and a 540
		// by 300 photo give scale 2 and a view height of 600.
		float scale = width / company.getPhotoWidth();
		int height = (int) (company.getPhotoHeight() * scale);
	    iv_company.getLayoutParams().height =height;
	    iv_company.getLayoutParams().width =ViewGroup.LayoutParams.FILL_PARENT;
	    
		TextView name = (TextView)findViewById(R.id.tv_name);
		name.setText(company.getName());
		// An empty company name falls back to the username.
		if(company.getName().length()<1){
			name.setText(company.getUsername());
		}
		TextView readRate = (TextView)findViewById(R.id.tv_readRate);
		// A null or blank read rate is shown as 100%; only the in-memory Company changes, not the
		// stored JSON.
		if(company.getReadRate()==null||company.getReadRate().trim().equals("")){
			company.setReadRate("100%");
		}
		readRate.setText(company.getReadRate());
		
		LinearLayout ll_invite = (LinearLayout)findViewById(R.id.ll_invite);
		ll_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,InviteList.class);
				MeActivity.this.startActivity(intent);
			}
		});
		
		LinearLayout ll_pw = (LinearLayout)findViewById(R.id.ll_pw);
		ll_pw.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,UpdatePassword.class);
				MeActivity.this.startActivity(intent);
			}
		});
		LinearLayout ll_about = (LinearLayout)findViewById(R.id.ll_setting);
		ll_about.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,UserSetting.class);
				MeActivity.this.startActivity(intent);
			}
		});
		LinearLayout ll_location = (LinearLayout)findViewById(R.id.ll_location);
		ll_location.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Opens the location screen with fixed x and y values in the extras, not values
				// taken from the company.
				Intent intent = new Intent(context,LocationModeSourceActivity.class);  
				Bundle bundle=new Bundle();  
				bundle.putDouble("x", 113.385467);  
				bundle.putDouble("y", 22.935526);  
				intent.putExtras(bundle);
				MeActivity.this.startActivity(intent);
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key and never calls the superclass, so Activity's own key
		// handling is not run from here.
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Only a non-null data intent whose resultCode equals MyConstant.requestCode_mePhoto
			// reloads the company from preferences and downloads the photo again.
			if (resultCode == MyConstant.requestCode_mePhoto) {
				try {
					try {
						company = JSON.parseObject(sp.getString("company","{}"), Company.class);
					} catch (Exception e) {
						company = new Company();
						e.printStackTrace();
					}
					ImageDownloaderTaskSingle idt = new ImageDownloaderTaskSingle(this, this.getApplicationContext(), iv_company, false);
					idt = (ImageDownloaderTaskSingle) MyUtil.toWeakReference(idt);
					idt.roundPx = 600;
					idt.execute(new String[] { common.data.URLs.URL + company.getPhoto(), "" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The superclass is only called when data is non-null.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is closed first, for every message type.
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case -2: // 返回出错
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				// After the error toast, -1 is posted with no data, so the page is still rebuilt
				// from the cached record.
				handler.sendEmptyMessage(-1);
				break;
			case -1:
				try {
					company= (Company)msg.getData().getSerializable("company");
					// init() re-reads company from the "company" preference, so the page always
					// shows the stored JSON, whatever Serializable this message carried.
					init();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	

	/**
	 * Both used callbacks only build a Message and post it to handler, which does all the view
	 * work.
	 */
	private void getMessage() {
		Company_impl impl = new Company_impl(new IHttpURLs() {
			@Override
			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);	
			}
			@Override
			public void despatch(Object value, Object value1) {
				
			}
			@Override
			public void despatch(Object value) {
				Message msg = new Message();
				msg.what = -1;
				msg.getData().putSerializable("company", (Serializable)value);
				handler.sendMessage(msg);
			}
		}, context);
		impl.getMessage();
	}
}
