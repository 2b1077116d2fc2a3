/*
 * Lets the user search AuditionSend records by keyword and shows the matching pages in a list. The
 * tvquery label doubles as the mode switch: the text watcher sets it to search while etquery holds
 * text and to cancel when it is empty. A click on the label then either runs the search or closes
 * the activity. Fetching and paging follow the same path as BangPager1: each request builds a
 * BangPager1_impl with the current keyword, and its listener posts -1 or -2 to handler. Nothing is
 * fetched and no cache is shown until the first search.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.ExitApplication;
import common.FoolderView;
import common.ImageUtil;
import common.MessageBox;
import common.MyPage;
import common.MyUtil;
import common.data.IHttpURLs;
import common.listView.OrientListView;

import entity.AuditionSend;
import entity.Invite;

import java.io.Serializable;
import java.util.List;

public class BangPager1Search extends Activity implements AbsListView.OnScrollListener {

	Context context;
	Activity activity;
	SharedPreferences sp;
	OrientListView listView;

	Resources resources;

	int[] green;
	int[] red;
	int[] blue;
	int[] orange;
	int[] purple;

	InvitePagerAdapter adapter;
	ImageUtil imageUtil;
	String timeType=null;

	MyPage myPage=new MyPage();

	boolean isFirst=true;

	EditText etquery;
	TextView tvquery;

	String keyword="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Full-screen mode and registration with ExitApplication are done before super.onCreate
		// and setContentView.
		MyUtil.setFullScreen(BangPager1Search.this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
			 setContentView(R.layout.common_activity_search);
			// -----------------------初始化
			activity = BangPager1Search.this;
			context=BangPager1Search.this;
			// -----------------------初始化图片缓存工具
			imageUtil = new ImageUtil(activity,context);
			resources=getResources();
			init();
	}

	private void init(){
		etquery=(EditText)findViewById(R.id.etquery);
		tvquery=(TextView)findViewById(R.id.tvquery);

		//-----------------------------------------------------------------------------关键字搜索
		etquery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// The click handler below compares the label against these exact strings, so the
				// two places must use identical text.
				if(etquery.getText().toString().length() > 0) {
					tvquery.setText("搜索");

				}else{
					tvquery.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//-----------------------------------------------------------------------------查询
		tvquery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtil.collapseSoftInputMethod(activity, context);
				// The keyword is copied only when a search runs, so scroll paging and
				// pull-to-refresh reuse the last searched keyword even if the field is edited
				// afterwards.
				if(tvquery.getText().toString().equals("搜索")){
					keyword=etquery.getText().toString();
					refurbish();
				}else{
					finish();
				}
			}
		});

		//-----------------------------------------------------------------------------清空
		TextView tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field fires the text watcher, which switches the label back to
				// cancel.
				etquery.getText().clear();
			}
		});

		MyUtil.showSoftInputMethod(etquery,context,true);				//唤出输入法
		etquery.getText().clear();


		//-----------------------------------------------------------------------------listView列表
		listView=(OrientListView)findViewById(R.id.listView);
		adapter= new InvitePagerAdapter(context, activity);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Header and footer positions are ignored. With one header, position 1 opens item
				// 0, and only that item's id is passed on to ResumeActivity inside an Invite.
				if(position>=listView.getHeaderViewsCount() && position<adapter.list.size()+listView.getHeaderViewsCount()){
					Invite invite=new Invite();
					invite.setId(adapter.list.get(position-listView.getHeaderViewsCount()).getId());
					Bundle bundle = new Bundle();
					bundle.putSerializable("invite", invite);
					Intent intent = new Intent(context,ResumeActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the current keyword's search from the first page.
				refurbish();
			}

			@Override
			public void onNextPage() {

			}
		});
	}

	/**
	 * Paging and the footer are reset before fetching. The old results stay on screen until the
	 * new search's first page arrives while myPage reports first loading.
	 */
	private void refurbish() {
		myPage.iniPage();
		listView.changeHeaderViewByStateByOnclick();
		FoolderView.RemoveFooderView(listView, context);
		adapter.notifyDataSetChanged();
		getMessage();
	}

	private void getMessage(){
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
		// Only the keyword filters this request; the state argument is sent as null.
		bangPagerImpl.getMessage(null,keyword);
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Handles only -1 and -2; unlike BangPager1, there is no message 0 and no cache read.
			listView.onRefreshComplete();
			switch (msg.what) {
				case -1:
					List<AuditionSend> list=(List<AuditionSend>) msg.getData().getSerializable("list");
					// The first reply after a refresh clears the previous results and adds the
					// footer.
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
					// An empty result list counts as fully loaded, so a search with no hits shows
					// the all-loaded toast.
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
			// The loading flag is released after every message, successful or not.
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if (listView.getId() == view.getId()) {
			listView.firstItemIndex = firstVisibleItem;
			if(myPage.isBlnLoading()){
				// Uses the same trigger as BangPager1. For example, with first visible 7 and 4
				// visible rows against a current size of 10, the next page for this keyword is
				// requested while myPage.isBlnLoading() is true.
				if(visibleItemCount+firstVisibleItem>=myPage.getIntCurrentSize()){
					getMessage();
				}
			}
		}
	}
}
