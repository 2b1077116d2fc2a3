/*
 * Lists the user's deliveries as rows in a pull-to-refresh scroll view and opens the related job
 * when a row is tapped. On creation, handler message 0 fills the list from the JSON cached under
 * "data-Mailing" in the "data" preferences, then calls headerRefreshing. A header refresh clears
 * the list, calls myPage.iniPage and fetches through SendPager0_impl. Its results return as -1,
 * appended and drawn from the previous size, or as -2, shown as a toast. Every handler message
 * ends both refresh indicators and the progress view, and calls myPage.endBlnLoading.
 */
package com.belledor.lbwcompany.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;

import common.Comm_Delete_impl;
import common.Comm_ProgressActivity;
import common.ExitApplication;
import common.MessageBox;
import common.MyPage;
import common.MyUtil;
import common.data.IHttpURLs;
import common.listView.MyScrollView;
import common.listView.PullToRefreshView;

import entity.Job;
import entity.Mailing;

import java.io.Serializable;
import java.util.List;

public class SendPager0 extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView mPullToRefreshView;
	LinearLayout linearLayoutItem;
	TextView tv_msg;
	SendPager0Adapter adapter;
	MyPage myPage=new MyPage();
	Context context;
	Activity activity;
	Resources resources;
	View view;
	ScrollView scrollView;
	boolean  isFirst=true;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        MyUtil.setFullScreen(this);//全屏
        ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_stamp_list);
		context=this;
		activity=this;
		resources=context.getResources();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);  
		mPullToRefreshView.setOnHeaderRefreshListener(this);  
		mPullToRefreshView.setOnFooterRefreshListener(this);  
		
		linearLayoutItem = (LinearLayout) findViewById(R.id.linearLayoutItem);
		MyScrollView scrollview=(MyScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollBottomListener() {
				// Reaching the bottom starts a footer refresh only while myPage.isBlnLoading() is
				// true.
				if (myPage.isBlnLoading()) {
					mPullToRefreshView.footerRefreshing();
				}
			}
		});
		scrollview.setOnScrollToTopLintener(new MyScrollView.OnScrollToTopListener() {
			@Override
			public void onScrollTopListener() {
			}
		});
		adapter=new SendPager0Adapter(context,activity,handler);
		// The message is queued on the main thread and handled after onCreate returns, so iniTop
		// has already run by then.
		handler.sendEmptyMessage(0);
		iniTop();
	}

	private void iniTop() {
		tv_msg=(TextView)findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.stringTab1));
	}


	/**显示已加载的数据*/
	private void showView(int startNum) {
		// startNum 0 rebuilds all rows; otherwise existing rows stay and only new ones are added,
		// so with 10 rows shown and a page of 10 appended, rows 10 to 19 are built.
		if (startNum==0) {
			linearLayoutItem.removeAllViews();
		}
		System.out.println("添加位置===============================:"+startNum);
		for (int i = startNum; i < adapter.list.size(); i++) {
			final Mailing mailing=adapter.list.get(i);
			LinearLayout ll=(LinearLayout) adapter.getView(i, null, linearLayoutItem);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A delivery without a job id only shows a toast; otherwise a Job holding just
					// that id is passed as "jobs" to BangPostDetail.
					if (mailing.getRecruitJobId()==null||mailing.getRecruitJobId().length()<1) {
						MessageBox.paintToast(activity, "无关联职位");
						return;
					}
					Bundle bundle=new Bundle();
					Job jobs=new Job();
					jobs.setId(mailing.getRecruitJobId());
					bundle.putSerializable("jobs", jobs);
					Intent intent=new Intent(context,BangPostDetail.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			linearLayoutItem.addView(ll);
		}
	}

	/**获取消息*/
	private void getMessage() {
		SendPager0_impl impl=new SendPager0_impl(new IHttpURLs() {
			@Override
			public void despatch(Object result) {
				Message msg=new Message();
				msg.what=-1;
				msg.getData().putSerializable("list",(Serializable)result);
				handler.sendMessage(msg);
			}
			@Override
			public void despatch(Object result, Object other) {
			}

			@Override
			public void handleErrorInfo(String err) {
				Message msg=new Message();
				msg.what=-2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
		},context,myPage);

		impl.getMessage();
	}



	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPullToRefreshView.onFooterRefreshComplete();  
			mPullToRefreshView.onHeaderRefreshComplete(); 
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case 0:
				try {
					// The list is cleared only after the cache parses, so a parse exception leaves
					// the current rows in place, and the catch lets headerRefreshing below still
					// run.
					List<Mailing> cachedList=JSON.parseArray(context.getSharedPreferences("data",Context.MODE_PRIVATE).getString("data-Mailing", ""),Mailing.class);
					adapter.list.clear();
					for (int i = 0; i < cachedList.size(); i++) {
						adapter.list.add(cachedList.get(i));
					}
					showView(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mPullToRefreshView.headerRefreshing();  
				break;
			case -1:// 处理网络返回的数据
				@SuppressWarnings("unchecked")
				List<Mailing> list=(List<Mailing>)msg.getData().getSerializable("list");
				
				// The first page after a reset replaces the list instead of adding to it.
				if(myPage.isFirstLoading()){
					myPage.setFirstLoading(false);
					adapter.list.clear();
				}
				
				// The size before appending marks where showView starts drawing.
				int startNum=adapter.list.size();
				for(int j=0;j<list.size();j++){
					adapter.list.add(list.get(j));
				}
				// The "all loaded" toast appears when myPage reports the last page complete or
				// when nothing at all is in the list.
				if (myPage.isLastPageComplete()||adapter.list.size()==0) {
					MessageBox.paintToast(activity, "已经加载全部");
				}
				
				showView(startNum);
				break;
			case -2:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				isFirst=false;
				break;
			case -3:// 提醒看我：把这条投递置顶，服务器的回复显示为提示
				// Sends msg.obj as text to SEND_STICK; the reply's msg field is routed through
				// handleErrorInfo, so it shows as a -2 toast whatever the outcome.
				Comm_Delete_impl impl=new Comm_Delete_impl(new IHttpURLs() {
					@Override
					public void despatch(Object result) {
						handleErrorInfo(JSON.parseObject((String)result).getString("msg"));
					}
					@Override
					public void despatch(Object result, Object other) {
					}

					@Override
					public void handleErrorInfo(String err) {
						Message msg=new Message();
						msg.what=-2;
						msg.getData().putString("err", err);
						handler.sendMessage(msg);
					}
				},context,common.data.URLs.SEND_STICK);
				impl.setParams(""+msg.obj);
				break;
			default:
				break;
			}
			// This runs after every code, including 0 and -3, not only after network replies.
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	@Override  
	public void onFooterRefresh(PullToRefreshView view) {
		// A fetch starts only while myPage.isBlnLoading() is true; otherwise the indicator is
		// ended and the user is told everything is loaded.
		if (myPage.isBlnLoading()) {
			getMessage();
		}else{
			mPullToRefreshView.onFooterRefreshComplete();  
			MessageBox.paintToast(activity, "已经加载全部");
		}
	}  

	@Override  
	public void onHeaderRefresh(PullToRefreshView view) {
		// Because the list is emptied here, the next -1 result gets startNum 0, and showView then
		// removes the old rows before drawing.
		adapter.list.clear();
		myPage.iniPage();
		getMessage();
	}
}
