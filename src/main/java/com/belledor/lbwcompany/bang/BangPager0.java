/*
 * Fragment that lists AuditionReceive items with pull-to-refresh and paging on scroll.
 * onCreateView inflates the layout and runs init. init wires up search, the tap to open
 * ResumeActivity, refresh and scrolling, then posts message 0. Message 0 shows the list cached
 * under "data-auditionReceive" first and then asks the server for fresh data. Each request builds
 * a new BangPager0_impl that shares myPage. Its listener posts -1 with a list or -2 with an error
 * text to the handler, which updates the rows and the footer and ends the loading flag.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.FoolderView;
import common.ImageUtil;
import common.MessageBox;
import common.MyPage;
import common.data.IHttpURLs;
import common.listView.OrientListView;

import entity.AuditionReceive;
import entity.Invite;

import java.io.Serializable;
import java.util.List;

public class BangPager0 extends Fragment implements AbsListView.OnScrollListener {
	Context context;
	Activity activity;
	SharedPreferences sp;
	View view;
	ViewPager pagertop;
	LinearLayout ll_ppt;
	Resources resources;// 资源
	OrientListView listView;
	ResumePagerAdapter adapter;// 自定义的适配器
	ImageUtil imageUtil;// 图片

	/**
	 * myPage is shared with every BangPager0_impl. iniPage resets it on refresh, and
	 * isFirstLoading decides whether the next result replaces the rows or is appended.
	 */
	MyPage myPage = new MyPage();
	boolean isFirst = true;
	String timeType = "today";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = super.getActivity();
		activity = super.getActivity();
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		// The cast requires the layout's root to be a LinearLayout.
		view = (LinearLayout) inflater.inflate(R.layout.bang_pager0_list,
				container, false);
		imageUtil = new ImageUtil(activity, context);

		resources = context.getResources();

		init();

		return view;
	}

	private void init() {//初始化函数
		// 面板
		/** 标题加搜索 */
		LinearLayout ll_search=(LinearLayout)view.findViewById(R.id.ll_search);	
		ll_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,BangPager0Search.class);
				startActivity(intent);
			}
		});
	

		/** list开始 */
		listView = (OrientListView) view.findViewById(R.id.listView);

		adapter = new ResumePagerAdapter(context, activity);

		
		listView.setAdapter(adapter);

		listView.setOnScrollListener(this); // 监听

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				// Positions include header rows. With one header and 5 items, positions 1 to 5 are
				// valid and position 3 maps to item 2. Taps on the header or footer are ignored.
				if (pos >= listView.getHeaderViewsCount()
						&& pos < adapter.list.size()
								+ listView.getHeaderViewsCount()) {
					// Only the item's id is copied into a new Invite, which is passed under
					// "invite".
					Invite invite =new Invite();
					invite.setId(adapter.list
							.get(pos - listView.getHeaderViewsCount()).getId());
					Bundle bundle = new Bundle();
					bundle.putSerializable("invite", invite);
					Intent intent = new Intent(context, ResumeActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning true consumes the long press, so no click follows it.
				return true;
			}

		});

		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {
			public void onRefresh() {
				refurbish();
			}

			// Next-page loading is driven by onScroll, not by this callback.
			@Override
			public void onNextPage() {
	
			}
		});
		// Sending the message rather than calling the code directly lets case 0 run after init
		// returns.
		handler.sendEmptyMessage(0);// 先显示本地缓存，再请求最新数据
		/** list结束 */

	}

	/*
	 * 按条件搜索的handler
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message ends the refresh header state, including results, errors and the cache
			// display.
			listView.onRefreshComplete();

			switch (msg.what) {
			case -1:
				List<AuditionReceive> list = (List<AuditionReceive>) msg
						.getData().getSerializable("list");
				// 设置footer
				if (myPage.isFirstLoading()) {
					FoolderView.SetFooderView(listView, context);//加上footer
					myPage.setFirstLoading(false);
					adapter.list.clear();
				}
				System.out.println("-----------------------查到：" + list.size());
				for (int i = 0; i < list.size(); i++) {
					AuditionReceive auditionReceive = list.get(i);
					adapter.list.add(auditionReceive);// 增加到list类
				}
				// 是否是最后一页
				if (myPage.isLastPageComplete() || adapter.list.size() == 0) {//是最后一页，或者没有数据
					FoolderView
							.RemoveFooderView(listView, context);//去掉footer
					MessageBox.paintToast(activity, "已经加载全部");
				}

				adapter.notifyDataSetChanged();//刷新
				break;
			case 0:
				// 显示保存在本地的数据
				try {
					// If reading or parsing the cache fails, the error is printed and the server
					// request below still runs, because getMessage is outside the try.
					List<AuditionReceive> cachedList = JSON.parseArray(
							sp.getString("data-auditionReceive", ""),
							AuditionReceive.class);
					adapter.list.clear();
					for (int i = 0; i < cachedList.size(); i++) {
						AuditionReceive auditionReceive = cachedList.get(i);
						adapter.list.add(auditionReceive);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Shows the header's refreshing state before the request goes out.
				listView.changeHeaderViewByStateByOnclick();
				getMessage();
				break;
			case -2:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				isFirst = false;
				break;
			}
			// This runs for every what code, so the loading flag is ended after the cache display
			// as well as after results and errors.
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};
	/*
	 * 删除的handler
	 */
	public Handler handler_delete = new Handler() {
		public void handleMessage(Message msg) {
			Comm_ProgressActivity.close();// 关闭缓冲界面

			switch (msg.what) {
			case -1:
				// arg1 is an adapter index, not a list position, so it carries no header offset.
				adapter.list.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				MessageBox.paintToast(activity, "删除成功");
				break;
			case 1:// 执行删除
				AuditionReceive auditionReceive = adapter.list.get(msg.arg1);
				excuteDelete(auditionReceive.getId() + "", msg.arg1);
				break;

			case -2:
				MessageBox.paintToast(activity, "删除失败");
				break;
			}

			super.handleMessage(msg);
		}
	};

	private void excuteDelete(String id, int index) {

	}

	/**
	 * @Description: 刷新本页面重新获取内容
	 */
	private void refurbish() {
		// Resetting myPage makes the next result take the first-load branch. Removing the footer
		// here lets that branch add it back exactly once.
		myPage.iniPage();
		listView.changeHeaderViewByStateByOnclick();
		FoolderView.RemoveFooderView(listView, context);
		adapter.notifyDataSetChanged();
		getMessage();
	}

	private void getMessage() {
		// A new BangPager0_impl is built for every request. Results go through handler, so the
		// rows change on the handler's thread.
		new BangPager0_impl(new IHttpURLs() {

			@Override
			public void despatch(Object obj) {
				Message msg = new Message();
				msg.what = -1;
				msg.getData().putSerializable("list", (Serializable) obj);
				handler.sendMessage(msg);
			}

			@Override
			public void handleErrorInfo(String error) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", error);
				handler.sendMessage(msg);

			}

			@Override
			public void despatch(Object obj, Object obj2) {

			}

		}, context, myPage).getMessage(null,null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The ids are compared so that only scroll events from this list trigger paging.
		if (listView.getId() == view.getId()) {
			// Passes the first visible position to the list view.
			listView.firstItemIndex = firstVisibleItem;

			/*
			 * 根据listView的拖动来判断需不要进行分页加载处理：
			 * 
			 * 判断当前是否在加载中; onScoll里面firstVisibleItem代表第一个item的index值；
			 * visibleItemCount只显示部分时就是第一个item的index值，显示一半后就是本页第一个数据的Index值，
			 * 因此相加就是本页最后一个数据的Index值————即判断依据
			 */

			if (myPage.isBlnLoading()
					&& (visibleItemCount + firstVisibleItem) >= myPage
							.getIntCurrentSize()) {
				// A next page is requested while isBlnLoading is true and the last visible
				// position reaches getIntCurrentSize. For example, first 8 plus 12 visible gives
				// 20, which triggers at a size of 20.
				getMessage();
			}
		}
	}

}
