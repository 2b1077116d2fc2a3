/*
 * Shows the jobs of one recruitment, chosen by the recruitId extra, in a paged pull-to-refresh
 * list, and stamps each job with the endTime extra. onCreate builds the title bar and the list,
 * then posts message 0, which shows the jobs cached under data-job before asking Job_Impl for a
 * page from the network. Job_Impl reports through an IHttpURLs callback that posts -1 with the job
 * list or -2 with an error text to handler, which appends rows and manages the footer. myPage
 * carries the paging state shared by handler, refurbish, getMessage and onScroll.
 */
package com.belledor.lbwcompany.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.FoolderView;
import common.MessageBox;
import common.MyPage;
import common.MyUtil;
import common.data.IHttpURLs;
import common.listView.OrientListView;

import entity.Job;
import entity.Jobs;

import java.io.Serializable;
import java.util.List;

//職位
public class JobActivity extends Activity implements AbsListView.OnScrollListener {

	OrientListView listView;
	Context context;
	Activity activity;
	SharedPreferences sp;// 配置文件
	Resources resources;
	JobPagerAdapt adapter;
	ViewPager pagertop;

	/**
	 * Paging state: handler clears the list on the first page, onScroll checks it before fetching
	 * more, and refurbish resets it.
	 */
	MyPage myPage = new MyPage();
	boolean isFirst = true;

	String recruitId = "";
	String endTime = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_activity);
		sp = getSharedPreferences("data", MODE_PRIVATE);
		Intent intent = getIntent();
		// Either extra may be absent and leave null; endTime is copied onto every job shown.
		recruitId = intent.getStringExtra("recruitId");
		endTime = intent.getStringExtra("endTime");
		iniTop();
		init();
	}

	private void iniTop() {
		activity = this;
		context = this;
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText("职位");
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				JobActivity.this.finish();
			}
		});

		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setBackgroundResource(R.drawable.img_relay);
		LinearLayout btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MessageBox.paintToast(activity, "分享");
					}
				});

	}

	private void init() {
		context = this;
		activity = this;
		listView = (OrientListView) this.findViewById(R.id.listView);
		adapter = new JobPagerAdapt(this.context, activity);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// For example, position 3 opens the job at list index 2.
				Jobs jobs = adapter.list.get(position - 1);// 由于在头部放了一个空view,所以这里要减1
				bundle.putSerializable("recruitJobId", jobs.getId());

				// The detail screen gets only the job id, both as recruitJobId and inside a fresh
				// Job whose other fields keep their defaults.
				Job job = new Job();
				job.setId(jobs.getId());
				bundle.putSerializable("jobs", job);
				Intent intent = new Intent(context, JobDetailActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				return true;// 这里返回true说明消息消耗了，监听器中的点击事件就被跳过了，否则会触发点击事件
			}
		});

		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {
			public void onRefresh() {
				refurbish();
			}

			public void onNextPage() {
			}
		});
		// Starts the cache-then-network load through the message queue, after all listeners are in
		// place.
		handler.sendEmptyMessage(0);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message ends the refresh header here and ends myPage's loading flag after the
			// switch, whichever case ran.
			listView.onRefreshComplete();
			switch (msg.what) {
			case -1:// 加載完成
				@SuppressWarnings("unchecked")
				List<Jobs> list = (List<Jobs>) msg.getData().getSerializable("list");
				// On the first page the footer is added and the cached rows are dropped, so
				// network results replace the cache instead of being appended to it; later pages
				// are appended.
				if (myPage.isFirstLoading()) {
					FoolderView.SetFooderView(listView, context);
					myPage.setFirstLoading(false);
					adapter.list.clear();
				}
				System.out.println("-----------------------查到：" + list.size());
				for (int i = 0; i < list.size(); i++) {
					Jobs job = list.get(i);
					job.setEndTime(endTime);// 手动增加一个结束时间
					adapter.list.add(job);
				}
				// The footer is removed when myPage reports the last page, or when nothing at all
				// was loaded.
				if (myPage.isLastPageComplete() || adapter.list.size() == 0) {// 查询全部完成
					// 要移除footerView
					FoolderView.RemoveFooderView(listView, context);
				}
				adapter.notifyDataSetChanged();
				break;

			case 0:// 先显示缓存的职位，再从网络加载
				try {
					// An empty or unparsable cache is caught and printed, and the network load
					// below still runs.
					List<Jobs> cachedList = JSON.parseArray(sp.getString("data-job", ""), Jobs.class);
					adapter.list.clear();
					for (int i = 0; i < cachedList.size(); i++) {
						Jobs job = cachedList.get(i);
						job.setEndTime(endTime);// 手动增加一个结束时间
						adapter.list.add(job);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				listView.changeHeaderViewByStateByOnclick();
				getMessage();
				break;
			case -2:// 下载数据时，提示错误
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				isFirst = false;
				break;
			default:
				break;
			}
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	private void refurbish() {
		// Resets paging through myPage and removes the footer; the current rows stay on screen
		// until new results arrive.
		myPage.iniPage();
		listView.changeHeaderViewByStateByOnclick();
		FoolderView.RemoveFooderView(listView, context);
		adapter.notifyDataSetChanged();
		getMessage();
	}

	private void getMessage() {
		// Each call builds a new Job_Impl bound to the shared myPage, so which page is fetched
		// depends on myPage, not on this method.
		Job_Impl impl = new Job_Impl(new IHttpURLs() {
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
				// The result must be Serializable to travel in the Bundle; handler reads it back
				// as List<Jobs>.
				msg.getData().putSerializable("list", (Serializable) o);
				handler.sendMessage(msg);
			}

			@Override
			public void despatch(Object o, Object ob) {
			}
		}, this.context, myPage);
		impl.getMessage(recruitId);
	}

	public Handler handler_delete = new Handler() {// 用户删除职位
		public void handleMessage(Message msg) {
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case 1:// 点击
				// msg.arg1 is an index into adapter.list with no header offset, and case -1
				// removes that same index.
				Jobs jobs = adapter.list.get(msg.arg1);
				excuteDelete("" + jobs.getId(), msg.arg1);
				break;
			case -1:// 删除成功
				adapter.list.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				MessageBox.paintToast(activity, "删除成功");
				break;
			case -2:// 删除失败
				MessageBox.paintToast(activity, "删除失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void excuteDelete(String id, int position) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.getId() == view.getId()) {
			listView.firstItemIndex = firstVisibleItem;
			// Fetches another page when the last visible row reaches myPage's current size while
			// its loading flag is set; for example, 5 first visible plus 8 visible is 13, which
			// triggers a load at a current size of 12.
			if (myPage.isBlnLoading() && (firstVisibleItem + visibleItemCount) >= myPage.getIntCurrentSize()) {
				getMessage();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
