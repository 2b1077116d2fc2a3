/*
 * Shows AuditionSend records in a fragment with pull-to-refresh and scroll paging. On creation it
 * posts message 0 to handler, which fills the adapter from the JSON cached under data-auditionSend
 * and then requests the first page. Every fetch builds a new BangPager1_impl whose listener posts
 * what -1 (a page of rows) or -2 (an error text) back to handler. As a result, the adapter's list
 * is changed only inside handleMessage. The MyPage instance is shared with each BangPager1_impl
 * and carries the paging offset and loading state between requests and replies.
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

import entity.AuditionSend;
import entity.Invite;

import java.io.Serializable;
import java.util.List;

public class BangPager1 extends Fragment implements AbsListView.OnScrollListener{
	Context context;

	Activity activity;

	OrientListView listView;

	InvitePagerAdapter adapter;

	View view;

	LinearLayout ll_ppt;
	Resources resources;

	ImageUtil imageUtil;


	MyPage myPage=new MyPage();

	SharedPreferences sp;

	ViewPager pagertop;

	boolean isFirst=true;

	String timeType="today";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context=super.getActivity();
		activity=super.getActivity();
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		view = (LinearLayout) inflater.inflate(R.layout.bang_pager1_list, container, false);
		// -----------------------初始化图片缓存工具
		imageUtil = new ImageUtil(activity,context);
		resources=context.getResources();

		init();

		return view;
	}

	private void init() {

		LinearLayout ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		ll_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(context,BangPager1Search.class);
				startActivity(intent);
			}
		});

		//-----------------------------------------------------------------------------listView列表
		listView=(OrientListView)view.findViewById(R.id.listView);
		adapter= new InvitePagerAdapter(context, activity);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// header and footer rows have no item behind them
				if(position>=listView.getHeaderViewsCount() && position<adapter.list.size()+listView.getHeaderViewsCount()){
					Invite invite=new Invite();
					// The clicked position is mapped to an adapter index by subtracting the header
					// count, so with one header, position 1 opens item 0. Only the id is copied
					// into the Invite passed to ResumeActivity.
					invite.setId(adapter.list.get(position-listView.getHeaderViewsCount()).getId());
					Bundle bundle = new Bundle();
					bundle.putSerializable("invite", invite);
					Intent intent = new Intent(context,ResumeActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2,long arg3) {
				// Returning true consumes the long press, so it never also fires the item click.
				return true;
			}
		});

		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refurbish();
			}

			@Override
			public void onNextPage() {

			}
		});

		// Message 0 is what shows the cached list and sends the first network request; nothing
		// else in this class sends it.
		handler.sendEmptyMessage(0);
	}

	private void excuteDelete(String id,int position){
	}

	private void refurbish() {
		// Paging is reset and the footer dropped before fetching. The adapter's rows are replaced
		// only when the next page arrives while myPage reports first loading.
		myPage.iniPage();
		listView.changeHeaderViewByStateByOnclick();
		FoolderView.RemoveFooderView(listView, context);
		adapter.notifyDataSetChanged();
		getMessage();
	}

	private void getMessage(){
		// A new BangPager1_impl, and with it a new connection, is created for every page request.
		// Its listener only forwards results and errors as handler messages.
		BangPager1_impl bangPagerImpl=new BangPager1_impl(new IHttpURLs() {
			@Override
			public void despatch(Object o,Object o2) {

			}

			@Override
			public void despatch(Object list) {
				Message msg=new Message();
				msg.what=-1;
				msg.getData().putSerializable("list",(Serializable)list);
				handler.sendMessage(msg);
			}

			@Override
			public void handleErrorInfo(String errInfo) {
				Message msg=new Message();
				msg.what=-2;
				msg.getData().putString("err", errInfo);
				handler.sendMessage(msg);
			}
		}, context,myPage);
		bangPagerImpl.getMessage(null,null);
	}

	public Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			// Every message, errors included, ends the refresh animation first, and the loading
			// flag on myPage is released at the end.
			listView.onRefreshComplete();
			switch (msg.what) {
				case 0:
					try {
						// A failure to read or parse the cache is caught and only logged, and the
						// network request below still runs.
						List<AuditionSend> cachedList=JSON.parseArray(sp.getString("data-auditionSend", ""),AuditionSend.class);
						adapter.list.clear();
						for(int i=0;i < cachedList.size();i++) {
							AuditionSend auditionSend=cachedList.get(i);
							adapter.list.add(auditionSend);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					listView.changeHeaderViewByStateByOnclick();
					getMessage();
					break;
				case -1:
					List<AuditionSend> list=(List<AuditionSend>) msg.getData().getSerializable("list");
					// The first page replaces whatever the cache showed and adds the paging
					// footer; later pages are appended.
					if(myPage.isFirstLoading()){
						FoolderView.SetFooderView(listView, context);
						myPage.setFirstLoading(false);
						adapter.list.clear();
					}
					System.out.println("-----------------------查到："+list.size());
					for(int i=0;i<list.size();i++){
						AuditionSend auditionSend=list.get(i);
						adapter.list.add(auditionSend);
					}
					// The footer is removed and a toast shown when myPage reports the last page
					// complete, or when no rows were loaded at all.
					if(myPage.isLastPageComplete() || adapter.list.size()==0){
						FoolderView.RemoveFooderView(listView, context);
						MessageBox.paintToast(activity, "已经加载全部");
					}
					adapter.notifyDataSetChanged();
					break;
				case -2:
					MessageBox.paintToast(activity, msg.getData().getString("err"));
					isFirst=false;
					break;
				default:
					break;
			}
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if (listView.getId() == view.getId()) {
			listView.firstItemIndex = firstVisibleItem;
			if(myPage.isBlnLoading()){
				// Requests the next page when the end of the visible range reaches the count
				// already requested. For example, first visible 5 plus 6 visible rows is 11, which
				// is at least a current size of 10. This check runs only while
				// myPage.isBlnLoading() is true.
				if(visibleItemCount+firstVisibleItem>=myPage.getIntCurrentSize()){
					getMessage();
				}
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Closes the progress dialog for every message. For what -1, it removes the row at position
	 * arg1 and shows success; for -2, it shows failure.
	 */
	public Handler handler_delete = new Handler() {
		public void handleMessage(Message msg) {
			Comm_ProgressActivity.close();
			switch (msg.what) {
				case 1:
					AuditionSend auditionSend=adapter.list.get(msg.arg1);
					excuteDelete(auditionSend.getId()+"", msg.arg1);
					break;
				case -1:
					adapter.list.remove(msg.arg1);
					adapter.notifyDataSetChanged();
					MessageBox.paintToast(activity, "删除成功");
					break;
				case -2:
					MessageBox.paintToast(activity, "删除失败");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
}
