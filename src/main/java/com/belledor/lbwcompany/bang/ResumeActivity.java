/*
 * Shows a resume preview: a header with photo, name and star rating, plus three tabs backed by a
 * ViewPager of fragments. onCreate takes an id from the Invite extra and starts a load through
 * Resume_impl, whose callbacks only post messages to the handler. On a finished load (-1) the
 * handler reads the resume JSON from the "data" preferences, forwards it to the fragments through
 * onActivityResult and rebuilds the view. A WHAT message is parsed as a JSON reply; on code 0 it
 * updates the photo, the stored resume and urlPhoto, which is returned to the caller when the
 * screen closes. indexPage holds the selected tab and is shared by the tab clicks, the page
 * listener and changeTitleColor.
 */
package com.belledor.lbwcompany.bang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.ImageDownloaderTaskSingle;
import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;
import common.PhotoDialog;
import common.data.IHttpURLs;

import entity.Invite;
import entity.Resume;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是简历的预览画面，可以查看自己的简历
 */
public class ResumeActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager mPager;
	/**
	 * Selected tab, 0 to 2; set by onPageSelected and kept when initViewMain runs again, so a
	 * rebuild does not jump back to the first tab.
	 */
	private int indexPage = 0;// 页号，用于区分页
	// 这里用于初始化动画所需参数
	AnimationBar animationBar;

	TextView name;
	ImageView imageView1;
	PhotoDialog photoDialog;
	// 标题
	LinearLayout btn_pager0;
	LinearLayout btn_pager1;
	LinearLayout btn_pager2;
	TextView tv_pager0;
	TextView tv_pager1;
	TextView tv_pager2;

	LinearLayout move_bar0;
	TextView tv_bar0;

	Context context;
	Activity activity;
	public interface OnFragmentActivityResultListener {
		public void onFragmentActivityResult(int requestCode, int resultCode,
				Intent data);
	}

	Resources resources;

	Resume resume;
	SharedPreferences sp;

	ResumeParentViewPagerAdapter adapter;
	/**
	 * Message code 100, kept apart from the -1 and -2 codes the load callbacks post.
	 */
	final int WHAT = 100;
	/**
	 * Stays null until a WHAT reply with code 0; only then is the new photo path put into the
	 * result intent.
	 */
	String urlPhoto = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume);
		// Built with indexPage, which is still 0 here.
		this.animationBar = new AnimationBar(this, this, 60, 3, indexPage);
		// A missing "invite" extra casts to null, and getId() then throws NullPointerException;
		// this must run before getMessage, which sends auditionId.
		auditionId = ((Invite)getIntent().getSerializableExtra("invite")).getId();
		context = this;
		activity = this;
		// The load starts before the views exist; initViewMain then draws an empty Resume, and the
		// -1 message redraws it once the data is stored.
		getMessage();
		// Sets resources, which changeTitleColor in initViewMain needs, so it must come first.
		iniTop();
		initViewMain();
	}

	private void iniTop() {
		resources = getResources();
		TextView tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		tv_msg.setText("简历预览");

		ImageView iv_left = (ImageView) this.findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left = (LinearLayout) this.findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(urlPhoto != null){
					intent.putExtra("urlPhoto",urlPhoto);
				}
				// The result code is the caller's "requestCode" extra (0 if absent), and a result
				// is set even when no photo was uploaded, unlike the back key path.
				setResult(getIntent().getIntExtra("requestCode", 0), intent);
				finish();
			}
		});

		LinearLayout btn_right = (LinearLayout) this
				.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		ImageView iv_right = (ImageView) this.findViewById(R.id.iv_right);
		iv_right.setBackgroundResource(R.drawable.img_relay);

	}

	private void initViewMain() {
		// sp is set here during onCreate, before the handler can read it for a -1 message.
		sp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		// Only the first call creates an empty Resume; later calls keep the one the handler
		// loaded.
		if (resume == null) {
			resume = new Resume();
		}
		
		imageView1 = (ImageView) this.findViewById(R.id.imageView1);
		ImageDownloaderTaskSingle downloader = new ImageDownloaderTaskSingle(this,getApplicationContext(),imageView1,false);
		ImageDownloaderTaskSingle downloaderTask = (ImageDownloaderTaskSingle) MyUtil.toWeakReference(downloader);
		downloaderTask.roundPx= 600;
		downloaderTask.execute(common.data.URLs.URL + resume.getPhoto(),"");
		
		photoDialog = new PhotoDialog(this,this,R.style.MyDialog,imageView1);

		name = (TextView)this.findViewById(R.id.name);
		name.setText(resume.getName());

		LinearLayout ll_ratingBar1 = (LinearLayout)findViewById(R.id.ll_ratingBar1);
		RatingBar ratingBar1 = (RatingBar)findViewById(R.id.ratingBar1);
		ratingBar1.setNumStars(5);
		// Parsed as a float, so "3.5" shows three and a half stars; null or blank falls back to 5,
		// and non-numeric text throws NumberFormatException.
		String integrity = resume.getIntegrity();
		if(integrity!=null && !integrity.trim().equals("")){
			ratingBar1.setRating(Float.parseFloat(integrity));
		}else{
			ratingBar1.setRating(5);
		}

		ratingBar1.setMax(5);
		// The listener is empty, so taps on the rating row do nothing.
		ll_ratingBar1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 标题
		btn_pager0 = (LinearLayout) findViewById(R.id.btn_pager0);
		btn_pager0.setOnClickListener(this);
		tv_pager0 = (TextView) findViewById(R.id.tv_pager0);
		tv_pager0.setText(this.getResources()
				.getString(R.string.resumeTitle0));
		tv_bar0 = (TextView) findViewById(R.id.tv_bar0);

		btn_pager1 = (LinearLayout) findViewById(R.id.btn_pager1);
		btn_pager1.setOnClickListener(this);
		tv_pager1 = (TextView) findViewById(R.id.tv_pager1);
		tv_pager1.setText(this.getResources()
				.getString(R.string.resumeTitle1));

		btn_pager2 = (LinearLayout) findViewById(R.id.btn_pager2);
		btn_pager2.setOnClickListener(this);
		tv_pager2 = (TextView) findViewById(R.id.tv_pager2);
		tv_pager2.setText(this.getResources()
				.getString(R.string.resumeTitle2));

		// pager
		List<String> title = new ArrayList<String>();
		title.add(tv_pager0.getText().toString());
		title.add(tv_pager1.getText().toString());
		title.add(tv_pager2.getText().toString());

		// Built once; rebuilds reuse it, so the fragments and the handler reference stay the same.
		if (adapter == null) adapter = new ResumeParentViewPagerAdapter(
				this.getSupportFragmentManager(), this,this,title,handler);
		this.mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setOffscreenPageLimit(2);// 当前页面加左右两边即3个Fragment同时被加载
		mPager.setOnClickListener(this);
		mPager.setAdapter(adapter);

		// ViewPager切换
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// 执行动画
				animationBar.StartAnimationBar(tv_bar0, position);
				indexPage = position;
				changeTitleColor();
			}
		});

		// Called directly so the title colors match indexPage without waiting for a page change
		// event.
		changeTitleColor();
		mPager.setCurrentItem(indexPage);
	}

	@Override
	public void onClick(View v) {
		// Tab buttons map to pages 0, 1 and 2; the page listener then updates indexPage and the
		// colors.
		switch (v.getId()) {
		case R.id.btn_pager0:
			mPager.setCurrentItem(0);
			break;
		case R.id.btn_pager1:
			mPager.setCurrentItem(1);
			break;
		case R.id.btn_pager2:
			mPager.setCurrentItem(2);
			break;
		}
	}

	// TextView颜色改变
	private void changeTitleColor() {
		// Any value outside 0 to 2 leaves the colors unchanged.
		if (indexPage == 0) {
			tv_pager0.setTextColor(resources
					.getColor(R.color.header_textColor_hover));
			tv_pager1.setTextColor(resources
					.getColor(R.color.header_textColor));
			tv_pager2.setTextColor(resources
					.getColor(R.color.header_textColor));
		} else if (indexPage == 1) {
			tv_pager0.setTextColor(resources
					.getColor(R.color.header_textColor));
			tv_pager1.setTextColor(resources
					.getColor(R.color.header_textColor_hover));
			tv_pager2.setTextColor(resources
					.getColor(R.color.header_textColor));
		} else if (indexPage == 2) {
			tv_pager0.setTextColor(resources
					.getColor(R.color.header_textColor));
			tv_pager1.setTextColor(resources
					.getColor(R.color.header_textColor));
			tv_pager2.setTextColor(resources
					.getColor(R.color.header_textColor_hover));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Every result goes first to photoDialog, which gets the handler and the upload URL.
		photoDialog.onActivityResult(requestCode, resultCode, data,handler,common.data.URLs.UPLOAD_PHOTO);
		
		// Each of the three adapter items must implement OnFragmentActivityResultListener, or the
		// cast throws ClassCastException.
		OnFragmentActivityResultListener listener = (OnFragmentActivityResultListener) adapter.getItem(0);
		listener.onFragmentActivityResult(requestCode, resultCode, data);
		
		listener = (OnFragmentActivityResultListener) adapter.getItem(1);
		listener.onFragmentActivityResult(requestCode, resultCode, data);
		
		listener = (OnFragmentActivityResultListener) adapter.getItem(2);
		listener.onFragmentActivityResult(requestCode, resultCode, data);
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts; held repeats are ignored, and a result is set only when
		// urlPhoto is set.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(urlPhoto != null){
				Intent intent = new Intent();
				intent.putExtra("urlPhoto",urlPhoto);
				setResult(getIntent().getIntExtra("requestCode", 0), intent);
			}
			finish();
		}
		// Returns false for every key, including back after finish().
		return false;
	}

    String auditionId = "";
    Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case -1:// 结束加载
				
				try {
					// The resume comes from the "resume" preference, not from the message; any
					// parse error falls back to an empty Resume.
					resume = JSON.parseObject(sp.getString("resume",""), Resume.class);
				} catch (Exception e) {
					resume = new Resume();
					e.printStackTrace();
				}
				
				name = (TextView)ResumeActivity.this.findViewById(R.id.name);
				name.setText(resume.getName());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("resume", resume);
				intent.putExtras(bundle);
				// Reuses the result path to hand the loaded resume to all three fragments, with
				// MyConstant.requestCode_resume as both request and result code.
				onActivityResult(MyConstant.requestCode_resume, MyConstant.requestCode_resume, intent);  
				// Rebuilds the header, rating and pager from the loaded resume. The same adapter is
				// set on the pager again, and indexPage is kept, so the tab in view stays selected.
				initViewMain();
				break;
			case WHAT:
				try {
					System.out.println("--------头像上传返回："+msg.obj.toString());
					JSONObject json = JSON.parseObject(msg.obj.toString());
					// A code of 0 means success; any other code, or a reply that does not parse,
					// shows the failure toast.
					int code = json.getIntValue("code");
					String url = json.getString("data");
					if(code == 0){
						MessageBox.paintToast(ResumeActivity.this, "上传成功");
						ImageDownloaderTaskSingle downloader = new ImageDownloaderTaskSingle(ResumeActivity.this,ResumeActivity.this,imageView1,true);
						ImageDownloaderTaskSingle downloaderTask = (ImageDownloaderTaskSingle) MyUtil.toWeakReference(downloader);
						downloaderTask.roundPx= 600;
						// The data field is a path appended to URLs.URL, loaded the same way as
						// the first photo with corners of 600.
						downloaderTask.execute(common.data.URLs.URL + url,"");
						
						// sp and the getSharedPreferences("data") call below open the same file,
						// so the path is kept both under "photo" and inside the stored resume
						// JSON.
						MySharedPreferences.setMessage(sp,"photo",url);//记录头像url
						
						resume.setPhoto(url);
						MySharedPreferences.setMessage(ResumeActivity.this.getSharedPreferences("data", Context.MODE_PRIVATE),"resume",JSONObject.toJSON(resume).toString());
						
						urlPhoto = url;
					}else{
						MessageBox.paintToast(ResumeActivity.this, "上传失败");
					}
				} catch (Exception e) {
					MessageBox.paintToast(ResumeActivity.this, "上传失败");
					e.printStackTrace();
				}
				
				break;
			case -2:
				// Shows the error text posted by handleErrorInfo.
				MessageBox.paintToast(ResumeActivity.this, msg.getData().getString("err"));
				break;
			}

			// Runs after every message, including upload replies and errors.
			Comm_ProgressActivity.close();
		};
	};

	// 根据id从服务器获取用户信息
	private void getMessage() {
		// This loading dialog is closed by the handler after it handles a message.
		Comm_ProgressActivity.loadingActivity(this,"正在加载基本资料",false,false);

		// The callbacks touch no views; they post -1 or -2 to the handler, which does the UI work,
		// and the two-argument despatch is ignored.
		Resume_impl impl = new Resume_impl(new IHttpURLs(){
			public void despatch(Object object) {
				Message msg = new Message();
				msg.what = -1;
				// The result object must be Serializable, or this cast throws ClassCastException.
				msg.getData().putSerializable("value", (java.io.Serializable) object);
				handler.sendMessage(msg);
			}
			public void despatch(Object object,Object object1) {
			}
			public void handleErrorInfo(String str) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", str);
				handler.sendMessage(msg);
			}
		},context);
		// auditionId is the Invite id read in onCreate.
		impl.load(auditionId);
	}

}
