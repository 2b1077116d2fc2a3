/*
 * Screen that shows one posted job and its ability cards. onCreate runs iniTop, init and
 * getMessage in that order. iniTop finds the top-bar views and reads the "jobs" and "bangShanPin"
 * extras. init binds the detail views and hides the action controls, which needs btn_right and the
 * share bar views that iniTop set. getMessage asks BangPostDetail_impl to load the job by id. Both
 * the result and the error come back as handler messages, which fill the views and toggle the
 * controls through stopRecruit. onActivityResult swaps an edited ability into the current job and
 * redraws the cards.
 */
package com.belledor.lbwcompany.send;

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

import common.Comm_ProgressActivity;
import common.MessageBox;
import common.MyUtil;
import common.data.IHttpURLs;

import entity.Ability;
import entity.BangShanPin;
import entity.Job;

import java.io.Serializable;
import java.util.List;

public class BangPostDetail extends Activity {

	Activity activity;
	Context context;
	LayoutInflater inflater;

	TextView time;
	TextView name;
	TextView jobType;
	TextView company;
	TextView tv_size, tv_area, tv_ad, tv_intro;
	TextView tv_money;
	TextView send_gray, send;

	LinearLayout shareBar_pointer, shareBar;
	LinearLayout btn_right;
	/**
	 * Default instances, replaced in iniTop by the intent extras. A missing extra leaves these as
	 * null.
	 */
	Job job = new Job();
	BangShanPin bangShanPin = new BangShanPin();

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
		context = this;
		inflater = LayoutInflater.from(context);

		TextView tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.BandPostDetailTitle));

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

		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setBackgroundResource(R.drawable.img_relay);
		btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageBox.paintToast(activity, "分享");
			}
		});

		shareBar_pointer = (LinearLayout) findViewById(R.id.shareBar_pointer);
		shareBar = (LinearLayout) findViewById(R.id.shareBar);
		LinearLayout btn_del = (LinearLayout) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareBar_pointer.setVisibility(View.GONE);
				shareBar.setVisibility(View.GONE);
			}
		});

		// The casts run inside a try, so an extra of the wrong type only prints a trace and leaves
		// the field at its previous value.
		try {
			job = (Job) getIntent().getSerializableExtra("jobs");
			bangShanPin = (BangShanPin) getIntent().getSerializableExtra("bangShanPin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		send_gray = (TextView) this.findViewById(R.id.send_gray);
		// Only the grey send label is shown at first. Both send labels have click handlers that do
		// nothing.
		send_gray.setVisibility(View.VISIBLE);
		send_gray.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		send = (TextView) this.findViewById(R.id.send);
		send.setVisibility(View.GONE);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		time = (TextView) this.findViewById(R.id.time);
		name = (TextView) this.findViewById(R.id.name);
		jobType = (TextView) this.findViewById(R.id.jobType);
		company = (TextView) this.findViewById(R.id.company);
		tv_size = (TextView) this.findViewById(R.id.tv_size);
		tv_money = (TextView) this.findViewById(R.id.tv_money);
		tv_area = (TextView) this.findViewById(R.id.tv_area);
		tv_ad = (TextView) this.findViewById(R.id.tv_ad);
		tv_intro = (TextView) this.findViewById(R.id.tv_intro);
		
		// Hides btn_right, send and the share bar until a job has loaded successfully.
		stopRecruit(false); // 默认隐藏
	}

	private void initView(Job job) {
		name.setText(job.getName());
		jobType.setText("(" + job.getJobType() + ")");
		company.setText(job.getCompanyName());
		// Joins size, a unit suffix and the job type. A size of 3 and type X show as "3人(X)".
		tv_size.setText(job.getSize()+"人"+"("+job.getJobType()+")");
		tv_money.setText(job.getMoney());
		tv_area.setText(job.getArea());
		tv_ad.setText(job.getAd());
		tv_intro.setText(job.getIntro());
	}

	private void initAblity(List<Ability> list) {
		LinearLayout ll_ablity = (LinearLayout) this.findViewById(R.id.ll_ablity);
		// Clears old cards first, so a redraw after onActivityResult does not duplicate them.
		ll_ablity.removeAllViews();

		// Card width is 85dp plus four border paddings and five border margins. At density 2 with
		// a 10px padding and a 5px margin, that is 170 + 40 + 25 = 235px.
		int widthPx = MyUtil.dip2px(context, 85.0F) + activity.getResources().getDimensionPixelOffset(R.dimen.border_padding_size) * 4 + activity.getResources().getDimensionPixelOffset(R.dimen.border_margin_size) * 5;
		ShowAbility sa = new ShowAbility(context, activity, widthPx);

		for (int i = 0; i < list.size(); i++) {
			Ability ability = list.get(i);
			boolean use = false;
			boolean link = false;

			// Every card is drawn with use and link both false, and its click handler does
			// nothing.
			View item = sa.show(ability, use, link);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			item.setBackgroundResource(R.drawable.drwawable_onclick);
			ll_ablity.addView(item);
		}
	}

	/**
	 * 加载职位详情
	 */
	private void getMessage() {
		// An empty id stops the load with a toast, and no progress dialog is opened.
		if (job.getId().length() < 1) {
			MessageBox.paintToast(activity, "无法获取职位标识");
		} else {
			Comm_ProgressActivity.loadingActivity(activity, "正在加载", false, false);
			// Both outcomes are posted to the handler rather than touching views inside the
			// callback. what -1 carries the Job under "value", and -2 carries the error text under
			// "err".
			BangPostDetail_impl impl = new BangPostDetail_impl(new IHttpURLs() {

				@Override
				public void despatch(Object obj) {
					Message message = new Message();
					message.what = -1;
					message.getData().putSerializable("value", (Serializable) obj);
					handler.sendMessage(message);
				}

				@Override
				public void despatch(Object object, Object obj) {
					
				}

				@Override
				public void handleErrorInfo(String err) {
					Message message = new Message();
					message.what = -2;
					message.getData().putString("err", err);
					handler.sendMessage(message);
				}
			}, this);
			impl.getMessage(job.getId());
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog opened in getMessage is closed for every message, whatever its
			// code.
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case -1:
				job = (Job) msg.getData().getSerializable("value");
				if (job == null) {
					MessageBox.paintToast(activity, "无职位信息");
				} else {
					// Controls are shown before the views are filled, so a loaded job always shows
					// its share bar and send button.
					stopRecruit(true);
					initView(job);
					initAblity(job.getJobAbilityList());
				}
				break;
			case -2: // 加载失败
				stopRecruit(false);
				MessageBox.paintToast(activity, "加载失败");
				break;
			case 0:
				try {
					// msg.obj is read as a whole number of seconds. Below 0 hides all action
					// controls, above 4 hides only the share bar, and 0 to 4 changes nothing. For
					// example, 7 hides the share bar. A non-numeric value is caught and ignored.
					int scend = Integer.parseInt(msg.obj + "");
					if (scend < 0) {
						stopRecruit(false);
					} else if (scend > 4) {
						shareBar_pointer.setVisibility(View.GONE);
						shareBar.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case -3:
				// Shows the text under "value" and then closes the screen.
				MessageBox.paintToast(activity, msg.getData().getSerializable("value").toString());
				finish();
				break;
			case -4: // 其他
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 停止招聘
	 */
	private void stopRecruit(boolean isShow) {
		if (isShow) {
			btn_right.setVisibility(View.VISIBLE);
			send.setVisibility(View.VISIBLE);
			shareBar_pointer.setVisibility(View.VISIBLE);
			shareBar.setVisibility(View.VISIBLE);
		} else {
			btn_right.setVisibility(View.INVISIBLE);
			send.setVisibility(View.GONE);
			shareBar_pointer.setVisibility(View.GONE);
			shareBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取Activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 返回能力修改
			if (resultCode == 1) {
				// Only resultCode 1 is handled. The returned ability replaces the first list entry
				// with the same id, and the cards are then redrawn even if no id matched. A
				// missing intent or list throws, and the exception is only printed.
				Ability ability = (Ability) data.getSerializableExtra("ability");
				for (int i = 0; i < job.getJobAbilityList().size(); i++) {
					if (ability.getId().equals(job.getJobAbilityList().get(i).getId())) {
						job.getJobAbilityList().set(i, ability);
						break;
					}
				}
				initAblity(job.getJobAbilityList());
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
