/*
 * Searches results by the typed query and lists them page by page. Typing switches the action
 * label between search and cancel, and pressing search resets paging and calls getMessage.
 * getMessage runs BangPager1_impl.getSearch, whose callbacks post message -1 (a result list) or -2
 * (an error) to handler. handler appends the results to adapter.list, manages the footer and ends
 * the loading state. onScroll calls getMessage again for the next page. myPage is the paging state
 * shared by refurbish, the search call, handler and onScroll.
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

import entity.AuditionReceive;
import entity.Invite;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索简历页面
 *
 */
public class BangPagerSearch extends Activity implements AbsListView.OnScrollListener {
	ImageUtil imageUtil;
	EditText etquery;
	TextView tvquery;
	Activity activity;
	Context context;
	Resources resources;
	SharedPreferences sp;
	OrientListView listView;
	ResumePagerAdapter adapter;
	/**
	 * Passed unchanged to getSearch. Nothing in this class assigns it, so it is always null here.
	 */
	String timeType = null;
	int[] blue;
	int[] red;
	int[] green;
	int[] orange;
	int[] purple;
	/**
	 * Shared paging state. refurbish resets it, it is handed to BangPager1_impl, handler marks the
	 * first load and the end of loading, and onScroll reads it to decide when to fetch more.
	 */
	MyPage myPage = new MyPage();
	boolean isFirst = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);		
		ExitApplication.getInstance().addActivity(this);		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_search);
		activity = this;
		context = this;
		imageUtil = new ImageUtil(activity, context);
		resources = getResources();
		init();
	}

	private void init() {		
		etquery = (EditText) findViewById(R.id.etquery);
		tvquery = (TextView) findViewById(R.id.tvquery);
		etquery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//输入字符，就把TextView的值变为“搜索”，否则为“取消”
				if (etquery.getText().toString().length() > 0) {
					tvquery.setText("搜索");
				} else {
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

		tvquery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before either action, searching or finishing.
				MyUtil.collapseSoftInputMethod(activity, context);//取消输入法
				if (tvquery.getText().toString().equals("搜索")) {
					refurbish();
				} else {
					finish();
				}
			}
		});
		TextView tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etquery.getText().clear();
			}
		});
		MyUtil.showSoftInputMethod(etquery, context, true);//显示输入法
		etquery.getText().clear();

		listView = (OrientListView) findViewById(R.id.listView);
		adapter = new ResumePagerAdapter( context,activity);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// List positions include header and footer rows, so only the range covering
				// adapter.list is accepted. For example, with 1 header and 3 items, positions 1 to
				// 3 map to indices 0 to 2, and positions 0 and 4 are ignored.
				if(position>=listView.getHeaderViewsCount() && position<adapter.list.size()+listView.getHeaderViewsCount()){
					AuditionReceive auditionReceive = adapter.list.get(position-listView.getHeaderViewsCount());
					Bundle bundle = new Bundle();
					// ResumeActivity reads the application's id from an Invite under the key "invite".
					Invite invite = new Invite();
					invite.setId(auditionReceive.getId());
					bundle.putSerializable("invite",invite);
					Intent intent = new Intent(context,ResumeActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		// Pull-to-refresh reruns the current query from page one. onNextPage stays empty because
		// onScroll drives paging.
		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refurbish();
			}

			@Override
			public void onNextPage() {
				//不需要刷新
			}
		});
	}
	/**
	 * 刷新
	 */
	private void refurbish() {
		// Resetting myPage makes handler treat the next response as a first load and clear
		// adapter.list, so old rows stay visible until that response arrives.
		myPage.iniPage();
		listView.changeHeaderViewByStateByOnclick();
		FoolderView.RemoveFooderView(listView, context);
		adapter.notifyDataSetChanged();//记录改变删除，刷新ListView
		getMessage();
	}
	/**
	 * 获取消息
	 */
	private void getMessage() {
		// The callbacks only package results into a Message for handler, which belongs to the main
		// thread, so the list and views are changed there.
		BangPager1_impl impl = new BangPager1_impl(new IHttpURLs() {
			@Override
			public void despatch(Object object) {
				Message msg = new Message();
				msg.what = -1;
				msg.getData().putSerializable("list", (Serializable) object);
				handler.sendMessage(msg);
			}

			@Override
			public void despatch(Object object, Object object1) {

			}

			@Override
			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
		}, context, myPage);
		impl.getSearch(etquery.getText().toString().trim(), timeType);
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for both outcomes, so the refresh header always resets.
			listView.onRefreshComplete();
			switch (msg.what) {
				case -1: {
					List<AuditionReceive> list = (List<AuditionReceive>) msg.getData().getSerializable(
							"list");
					// On the first response after a reset, the footer is added and old results are
					// cleared, so later pages append to a fresh list.
					if (myPage.isFirstLoading()) {
						FoolderView.SetFooderView(listView, context);
						myPage.setFirstLoading(false);
						adapter.list.clear();
					}
					System.out.println("-----------------------查到：" + list.size());
					for (int i=0;i<list.size();i++) {
						adapter.list.add(list.get(i));
					}
					//判断最后一页或无数据，移除脚视图
					if (myPage.isLastPageComplete()
							|| adapter.list.size() == 0) {
						FoolderView.RemoveFooderView(listView, context);
						MessageBox.paintToast(activity, "已经加载全部");
					}
					adapter.notifyDataSetChanged();

					break;
				}
				case -2: {
					MessageBox.paintToast(activity, msg.getData().getString(
							"err"));
					isFirst = false;
					break;
				}
			}
			// Runs after both success and error, so the loading state always ends.
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 是listView滚动
		if (listView.getId() == view.getId()) {
			// 修改adapter里的当前第一个OrientListView可视Item索引值
			listView.firstItemIndex = firstVisibleItem;
			// 加载后面数据完毕才继续加载
			if (myPage.isBlnLoading())
				if (visibleItemCount + firstVisibleItem >= myPage
						.getIntCurrentSize()) {
					getMessage();// 加载下一页
				}

		}
	}
}
