/*
 * Shows invite records as a header with the invite count, plus one row per record, stacked inside
 * a scroll view. Every load goes through onHeaderRefresh, which clears the records, resets myPage
 * and calls getMessage to show a progress dialog and ask InviteList_impl for the list. Results
 * reach handler as message -1 on success and -2 on error. Both end with the records read back from
 * the "data-inviteRecord" cache and drawn by showView; InviteListAdapter only builds row views and
 * is never attached to a list.
 */
package com.belledor.lbwcompany.me;

import android.app.Activity;
import android.content.Context;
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

import entity.InviteRecord;

import java.io.Serializable;
import java.util.List;

public class InviteList extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{

	PullToRefreshView mPullToRefreshView;
	InviteListAdapter adapter;
	Context context;
	Activity activity;
	MyPage myPage = new MyPage(); //分页
	boolean isFirst=true;
	LinearLayout linearLayoutItem;
	ScrollView scrollView;
	Resources resources;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_record_list);
		
		context = this;
		activity = this;
		resources = context.getResources();
		
		iniTop();
		
		// 下拉刷新
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		linearLayoutItem = (LinearLayout) findViewById(R.id.linearLayoutItem);
		MyScrollView scrollview=(MyScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener()
		{
			@Override
			public void onScrollBottomListener()
			{
				MessageBox.paintToast(activity, "滚动到底部");
				// Reaching the bottom starts a footer refresh only while myPage reports a load in
				// progress.
				if(myPage.isBlnLoading())
				{
					mPullToRefreshView.footerRefreshing();
				}
			}
		});
		scrollview.setOnScrollToTopLintener(new MyScrollView.OnScrollToTopListener()
		{
			@Override
			public void onScrollTopListener()
			{
			}
		});
		adapter=new InviteListAdapter(context, activity);
		
		// Nothing else in onCreate calls getMessage, so the first load is expected to come from
		// this header refresh.
		mPullToRefreshView.headerRefreshing();
	}
	
	/**
	 * 加载头
	 */
	private void iniTop()
	{
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(resources.getString(R.string.invite));
		
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		
		btn_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 *  加载表头
	 */
	private void showView(String inviteSize, int startNum)
	{
		// With startNum 0 the container is rebuilt with a fresh header; otherwise rows are only
		// appended. For example, 3 records from 0 give the header and rows 0 to 2, and a later
		// call with startNum 3 after the list grows to 5 adds rows 3 and 4.
		if(startNum==0)
		{
			linearLayoutItem.removeAllViews();
			View head = LayoutInflater.from(context).inflate(R.layout.invite_record_list_item_head,null);
			TextView size = (TextView) head.findViewById(R.id.tv_size);	
			size.setText(inviteSize);//邀请人数
			linearLayoutItem.addView(head);
			
			final LinearLayout ll_inviteTip =(LinearLayout) head.findViewById(R.id.ll_inviteTip);
			ImageView imageView =(ImageView) head.findViewById(R.id.iv_hide);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ll_inviteTip.setVisibility(View.GONE);
				}
			});
		}
		for(int i=startNum;i<adapter.list.size();i++) {
			// Passing null as convertView makes the adapter inflate a new row each time, which is
			// needed because every row is added to the container as a separate view.
			LinearLayout item = (LinearLayout) adapter.getView(i, null,linearLayoutItem);
			linearLayoutItem.addView(item);
		}
	}
	
	/**
	 *  用于httpClient返回后回调
	 */
	public Handler handler = new Handler()
	{
		// Runs on the thread that created the handler, the main thread, so the HTTP callbacks can
		// reach the views through it.
		@Override
		public void handleMessage(Message msg)
		{
			Comm_ProgressActivity.close();
			switch (msg.what)
			{
			case -1:
				try {
					// The message's "list" payload is not read. The records come from the copy
					// InviteList_impl saved just before despatching, so after an error this shows
					// the last successful result. If nothing was ever cached, parsing fails and
					// the exception is only printed.
					JSONObject jsonObject = JSONObject.parseObject(getSharedPreferences("data", Context.MODE_PRIVATE).
							getString("data-inviteRecord", ""));
					String recordList = jsonObject.getString("recordList");
					// A missing or blank recordList counts as no records.
					if (recordList==null||recordList.trim().equals("")) {
						recordList = "[]";
					}
					List<InviteRecord> cachedList=JSON.parseArray(recordList, InviteRecord.class);
					adapter.list.clear();
					for(int i=0;i<cachedList.size();i++) {
						adapter.list.add(cachedList.get(i));
					}
					String inviteSize = jsonObject.getString("currentSize");
					showView(inviteSize, 0);
					Comm_ProgressActivity.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case -2:
				MessageBox.paintToast(activity,
						msg.getData().getString("err"));
				isFirst=false;
				// Falls back to the cached records, which the -1 branch then redraws.
				handler.sendEmptyMessage(-1);
				break;
			}
			// Runs after both branches, so myPage stops reporting a load in progress.
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 获取列表
	 */
	private void getMessage()
	{
		Comm_ProgressActivity.loadingActivity(activity, "正在加载", false,false);
		InviteList_impl impl = new InviteList_impl(new IHttpURLs()
		{
			@Override
			public void handleErrorInfo(String err)
			{
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
			
			@Override
			public void despatch(Object o, Object o2)
			{
			}
			
			@Override
			public void despatch(Object o)
			{
				Message msg = new Message();
				msg.what = -1;
				msg.getData().putSerializable("list", (Serializable) o);
				handler.sendMessage(msg);
			}
			
		}, context);
		impl.getMessage();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// 结束刷新
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// The header animation ends at once; the progress dialog opened by getMessage marks the
		// load instead.
		mPullToRefreshView.onHeaderRefreshComplete();
		adapter.list.clear();
		myPage.iniPage();
		getMessage();
	}
}
