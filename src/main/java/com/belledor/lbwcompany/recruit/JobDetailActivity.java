/*
 * Shows the details of one job fetched by id and lets the user share it. onCreate runs in a fixed
 * order: iniTop sets up the title bar and reads the recruitJobId extra, init looks up the text
 * views, and getMessage then requests the job through JobDetail_impl while a progress overlay
 * shows. Results return to handler as -1 with the Job or -2 on failure. Case -1 fills the text
 * views and the ability strip and keeps the job for the share button. handler closes the overlay
 * after every message.
 */
package com.belledor.lbwcompany.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.bang.ShowAbility;
import com.belledor.lbwcompany.share.MyShareSDK;

import common.Comm_ProgressActivity;
import common.MessageBox;
import common.MyUtil;
import common.ShowDialog;
import common.data.IHttpURLs;

import entity.Ability;
import entity.Job;

import java.io.Serializable;
import java.util.List;

/**
 * 职位详情
 */
public class JobDetailActivity extends Activity {
	
	Activity activity;
	Context context;
	LayoutInflater inflater;
	TextView send_gray,company,tv_size,tv_money,tv_area,tv_ad,tv_intro,time,jobType,send,name;
	LinearLayout shareBar_pointer,shareBar,btn_right;
	
	/**
	 * Starts as an empty Job, so the share button has an object before any result arrives; handler
	 * case -1 overwrites it with the loaded value.
	 */
	Job job = new Job();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bang_post_detail);
		iniTop();
		init();
		getMessage();
	}

	private void iniTop() {
		activity = this;
		this.context = this;
		inflater = LayoutInflater.from(context);// 加载view
		
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.BandPostDetailTitle));// 设置标题
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				JobDetailActivity.this.finish();
			}
		});

		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setBackgroundResource(R.drawable.img_relay);
		btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {// 分享职位
					public void onClick(View v) {
						// Sharing needs the encoded id for both the share call and the link.
						// Without it a notice dialog appears that reports to handler with code
						// -100, which handler does not act on.
						if(job.getEncodeId().length()>0){
							MyShareSDK ss = new MyShareSDK(context, activity, job.getEncodeId(), "3");
							ss.sudokuShare("《" + getResources().getString(R.string.app_name) + "-" + job.getName() + "》职位招聘    ", common.data.URLs.sharePost + job.getEncodeId());
						}else{
							ShowDialog pd = new ShowDialog(context, R.style.MyDialog, handler, -100, "", "职位信息不完整");
							pd.show();
						}
					}
				});
		
		shareBar_pointer = (LinearLayout) findViewById(R.id.shareBar_pointer);
		shareBar = (LinearLayout) findViewById(R.id.shareBar);
		LinearLayout btn_del = (LinearLayout) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(new View.OnClickListener() {// 隐藏分享栏
					public void onClick(View v) {
						shareBar_pointer.setVisibility(View.GONE);
						shareBar.setVisibility(View.GONE);
					}
				});
		
		try {
			// A failure here leaves recruitJobId at its previous value; a missing extra gives
			// null, which getMessage checks for.
			this.recruitJobId = this.getIntent().getStringExtra("recruitJobId");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		send = (TextView)findViewById(R.id.send);
		name = (TextView)findViewById(R.id.name);
		jobType = (TextView)findViewById(R.id.jobType);
		company = (TextView)findViewById(R.id.company);
		
		tv_size = (TextView)findViewById(R.id.tv_size);
		tv_money = (TextView)findViewById(R.id.tv_money);
		tv_area = (TextView)findViewById(R.id.tv_area);
		tv_ad = (TextView)findViewById(R.id.tv_ad);
		tv_intro = (TextView)findViewById(R.id.tv_intro);
		
	}
	
	private void initView(Job job){
		name.setText(job.getName());
		// The job type appears twice: alone in brackets here and after the head count below, so
		// size 3 with type X reads 3人(X).
		jobType.setText("("+job.getJobType()+")");
		company.setText(job.getCompanyName());
		
		tv_size.setText(job.getSize()+"人"+"("+job.getJobType()+")");
		tv_money.setText(job.getMoney());
		tv_area.setText(job.getArea());
		tv_ad.setText(job.getAd());
		tv_intro.setText(job.getIntro());
	}

	private void initAblity(List<Ability> list) {
		LinearLayout ll_ablity = (LinearLayout) findViewById(R.id.ll_ablity);
		// Clearing first keeps a second load from stacking ability items on top of the old ones.
		ll_ablity.removeAllViews();
		
		// Width cap passed to ShowAbility: 85dp in pixels plus four paddings and five margins. At
		// density 2 with a 10px padding and a 5px margin this is 170 + 40 + 25 = 235 pixels.
		int maxWidth = MyUtil.dip2px(context, 85) + activity.getResources().getDimensionPixelOffset(R.dimen.border_padding_size) * 4
				+ activity.getResources().getDimensionPixelOffset(R.dimen.border_margin_size) * 5;
		
		
		ShowAbility sa = new ShowAbility(context, activity, maxWidth);
		for (int i = 0; i < list.size(); i++) {
			Ability ability = list.get(i);
			View item = sa.show(ability, false, false);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 这里应该不能点击
				}
			});
			item.setBackgroundResource(R.drawable.drwawable_onclick);
			ll_ablity.addView(item);
		}
	}

	private void stopRecruit(boolean status) {
	}


	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// msg.obj is read through its string form, so a non-numeric value is caught
					// and printed. Below 0 calls stopRecruit(false), above 4 hides the share bar,
					// and 0 to 4 change nothing.
					int userId = Integer.parseInt(""+msg.obj);
					if(userId<0){
						stopRecruit(false);
					}else if(userId>4){
						shareBar_pointer.setVisibility(View.GONE);
						shareBar.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case -1:
				// A null result shows a toast and leaves the views as they are; the overlay is
				// still closed after the switch.
				job = (Job)msg.getData().getSerializable("value");
				if(job==null){
					MessageBox.paintToast(activity, "无职位信息");
					break;
				}
				stopRecruit(true);
				initView(job);
				initAblity(job.getJobAbilityList());
				break;
			case -2:
				stopRecruit(true);//无网络等情况	
				MessageBox.paintToast(activity, "加载失败");
				break;
			case -3:
				// Case -3 shows the value text and closes the screen; -4 only shows the err text.
				MessageBox.paintToast(activity, msg.getData().getSerializable("value").toString());
				JobDetailActivity.this.finish();
				break;
			case -4:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				break;
			default:
				break;
			}
			// Pairs with loadingActivity in getMessage, so the overlay closes whichever case ran.
			Comm_ProgressActivity.close();
			super.handleMessage(msg);
		}
	};

	private void getMessage() {
		// Only a non-null, non-empty id starts a request; otherwise a toast appears and no overlay
		// is opened.
		if(recruitJobId!=null && recruitJobId.length()>=1){
			Comm_ProgressActivity.loadingActivity(activity, "正在加载", false, false);
			JobDetail_impl impl = new JobDetail_impl(new IHttpURLs() {
				public void handleErrorInfo(String err) {
					Message msg = new Message();
					msg.what = -2;
					msg.getData().putString("err", err);
					handler.sendMessage(msg);
				}
				@Override
				public void despatch(Object o) {
					Message msg = new Message();
					msg.what = -1;
					msg.getData().putSerializable("value", (Serializable) o);
					handler.sendMessage(msg);
				}
				@Override
				public void despatch(Object o, Object ob) {
				}
			}, this);
			impl.getMessage(recruitJobId);
		}else{
			MessageBox.paintToast(activity, "无法获取职位标识");
		}
		
	}
	
	/**
	 * Field initialisers run before onCreate, so this default is already in place when iniTop
	 * reads the extra.
	 */
	String recruitJobId = "";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled; a missing or wrongly typed extra is caught and printed.
		if (resultCode == 1) {
			try {
				Ability ability = (Ability) data.getSerializableExtra("ability");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
