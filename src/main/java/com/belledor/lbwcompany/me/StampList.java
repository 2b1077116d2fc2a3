/*
 * Lists stamp records. Each header refresh clears the list, resets myPage and calls
 * StampList_impl, whose callbacks post to handler. On success, handler reads the "data-stamp" JSON
 * that StampList_impl stored in the "data" preferences, copies its "records" array into
 * adapter.list and its "stamp" value into a header. showView then inflates one row per record
 * straight into linearLayoutItem. Errors show a toast and then fall through to the same cached
 * data; footer refresh loads nothing more.
 */
package com.belledor.lbwcompany.me;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.MessageBox;
import common.MyPage;
import common.MyUtil;
import common.data.IHttpURLs;
import common.listView.MyScrollView;
import common.listView.PullToRefreshView;

import entity.Stamp;

import java.io.Serializable;
import java.util.List;

public class StampList  extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	Context context;
	Activity activity;
	Resources resources;
	PullToRefreshView mPullToRefreshView;
	LinearLayout linearLayoutItem;
	StampListAdapter adapter;
	MyPage myPage  = new MyPage() ;
	boolean isFirst  = true;
	ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_stamp_list);
		context = this;
		activity = this;
		resources = context.getResources();
		iniTop();
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		linearLayoutItem = (LinearLayout) findViewById(R.id.linearLayoutItem);
		MyScrollView scrollview  = (MyScrollView)findViewById(R.id.scrollview);
		scrollview.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
			@Override public void onScrollBottomListener() {
			}
			});
		scrollview.setOnScrollToTopLintener(new MyScrollView.OnScrollToTopListener() {
			@Override public void onScrollTopListener() {}
		});
		// Here adapter only holds the list and builds rows; it is not set on any list view, and
		// showView calls getView directly.
		adapter  = new StampListAdapter(context, activity);
		mPullToRefreshView.headerRefreshing();
	}
	
	private void iniTop() {
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(resources.getString(R.string.invite));

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);

		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StampList.this.finish();
			}
		});
	}

	
	/**
	 * startNum 0 clears linearLayoutItem and adds a header showing stampNum. Rows from startNum to
	 * the end of adapter.list are then appended. For example, 4 records with startNum 0 give a
	 * header plus 4 rows.
	 */
	private void showView(String stampNum,int startNum) {
		if (startNum==0) {
			linearLayoutItem.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(context);
			View childview = inflater.inflate(R.layout.me_samp_list_item_head, null);
			TextView size = (TextView) childview.findViewById(R.id.size);
			size.setText("你共有"+stampNum+"张邮票");
			linearLayoutItem.addView(childview);
		}
		
		for (int i = startNum; i < adapter.list.size(); i++) {
			// convertView is always null here, so each row is newly inflated and views are not
			// reused.
			LinearLayout item=(LinearLayout)adapter.getView(i, null, linearLayoutItem);
			linearLayoutItem.addView(item);
		}
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the dialog opened by getMessage.
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case -2: // 返回出错
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				// Then -1 is posted so the last cached stamp data is still shown after an error.
				// With nothing cached, parsing fails inside the try and only a stack trace is
				// printed.
				isFirst = false;
				handler.sendEmptyMessage(-1);
				break;
			case -1:
				try {
					SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
					// The list comes from the "data-stamp" preference, not from the message's
					// "list" extra; StampList_impl writes that key before calling despatch.
					JSONObject jsonObject  = JSONObject.parseObject(sp.getString("data-stamp", ""));
					String records= jsonObject.getString("records");
					List<Stamp> addList = JSON.parseArray(records, Stamp.class);
					// Existing rows are replaced, not appended.
					adapter.list.clear();
					for (int i = 0; i < addList.size(); i++) {
						adapter.list.add(addList.get(i));
					}
					String stampNum  =jsonObject.getString("stamp") ;
					showView(stampNum,0);
					Comm_ProgressActivity.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// endBlnLoading runs for every message, on success and on error.
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	
	private void getMessage() {
		Comm_ProgressActivity.loadingActivity(activity, "正在加载", false, false);
		StampList_impl impl = new StampList_impl(new IHttpURLs() {
			@Override
			public void despatch(Object value) {
				Message msg = new Message();
				msg.what = -1;
				msg.getData().putSerializable("list", (Serializable)value);
				handler.sendMessage(msg);
			}
			@Override
			public void despatch(Object value, Object value1) {
			}
			@Override
			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
		}, context);
		impl.getMessage();
	}
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only ends the footer animation; no further page is requested.
		mPullToRefreshView.onFooterRefreshComplete();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The animation is ended at once, before loading. Then the list is cleared and myPage is
		// reset through iniPage before the new request.
		mPullToRefreshView.onHeaderRefreshComplete();
		adapter.list.clear();
		myPage.iniPage();
		getMessage();
		
	}
}
