/*
 * Activity that searches the same kind of list by keyword. Typing switches the button label
 * between "搜索" and "取消". Pressing it with "搜索" stores the keyword and runs refurbish, which resets
 * myPage and requests through BangPager0_impl with that keyword. Results reach handler as -1 with
 * a list or -2 with an error, as in BangPager0 but with no cache step. Scrolling keeps requesting
 * pages with the same keyword.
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
 * 显示简历信息列表的搜索
 * 
 * 
 */
public class BangPager0Search extends Activity implements AbsListView.OnScrollListener {

	Context context;
	Activity activity;
	SharedPreferences sp;

	EditText etquery;
	TextView tvquery;

	int[] blue;
	int[] green;
	int[] orange;
	int[] purple;
	int[] red;

	Resources resources;// 资源
	OrientListView listView;
	ResumePagerAdapter adapter;// 自定义的适配器
	ImageUtil imageUtil;// 图片

	MyPage myPage = new MyPage();
	boolean isFirst = true;
	/**
	 * The keyword changes only when search is pressed, so pages loaded by scrolling continue the
	 * same query.
	 */
	String keyword = "";// 根据关键字搜索
	String timeType = null;

	public void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);// 必须添加
		ExitApplication.getInstance().addActivity(this);// 必须添加
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_search);// 加载XML所定义的布局

		activity = this;
		context = this;
		imageUtil = new ImageUtil(activity, context);
		resources = getResources();
		init();
	}

	private void init() {
		/* 搜索框加取消的控件 */
		etquery = (EditText) findViewById(R.id.etquery);
		tvquery = (TextView) findViewById(R.id.tvquery);

		etquery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The label is the only record of the mode; the click handler compares this exact
				// text, so both strings must stay in step.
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
			public void afterTextChanged(Editable s) {// 获取输入框事件后触发

			}

		});

		tvquery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtil.collapseSoftInputMethod(activity, context);// 隐藏软键盘
				// "搜索" runs the search and any other label closes the screen.
				if (tvquery.getText().toString().equals("搜索")) {
					// 按关键字搜索
					keyword = etquery.getText().toString();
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
				// Clearing the text fires onTextChanged, which sets the label back to "取消".
				etquery.getText().clear();
			}
		});
		/*
		 * 文本框获取焦点； 弹出软键盘； 清空文本框原有内容, 与此同时自动执行了onTextChange
		 */
		MyUtil.showSoftInputMethod(etquery, context, true);
		// The watcher is already attached, so clearing here sets the starting label to "取消".
		etquery.getText().clear();

		/** 列表控件 **/
		listView = (OrientListView) findViewById(R.id.listView);

		adapter = new ResumePagerAdapter(context, activity);

		listView.setAdapter(adapter);

		listView.setOnScrollListener(this); // 监听

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Header rows are offset as in BangPager0: with one header, position 3 opens item
				// 2.
				if (position >= listView.getHeaderViewsCount()
						&& position < adapter.list.size()
								+ listView.getHeaderViewsCount()) {
					Invite invite =new Invite();
					invite.setId(adapter.list
							.get(position - listView.getHeaderViewsCount()).getId());
					Bundle bundle = new Bundle();
					bundle.putSerializable("invite", invite);
					Intent intent = new Intent(context, ResumeActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {
			public void onRefresh() {
				refurbish();
			}

			@Override
			public void onNextPage() {

			}
		});
	}

	/*
	 * 按条件搜索的handler
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message ends the refresh header state, for both results and errors.
			listView.onRefreshComplete();

			switch (msg.what) {
			case -1:
				List<AuditionReceive> list = (List<AuditionReceive>) msg.getData()
						.getSerializable("list");
				// 设置footer
				if (myPage.isFirstLoading()) {
					FoolderView.SetFooderView(listView, context);
					myPage.setFirstLoading(false);
					adapter.list.clear();
				}
				System.out.println("-----------------------查到：" + list.size());
				for (int i = 0; i < list.size(); i++) {
					AuditionReceive auditionReceive = list.get(i);
					adapter.list.add(auditionReceive);// 增加到list类
				}
				// 是否是最后一页
				if (myPage.isLastPageComplete() || adapter.list.size() == 0) {
					FoolderView.RemoveFooderView(listView, context);
					MessageBox.paintToast(activity, "已经加载全部");
				}

				adapter.notifyDataSetChanged();
				break;
			case -2:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				isFirst = false;
				break;
			}
			// The loading flag is ended after both results and errors.
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	/**
	 * @Description: 刷新本页面重新获取内容
	 */
	private void refurbish() {
		// Resetting myPage makes the next result take the first-load branch. Removing the footer
		// lets that branch add it back once.
		myPage.iniPage();
		listView.changeHeaderViewByStateByOnclick();
		FoolderView.RemoveFooderView(listView, context);
		adapter.notifyDataSetChanged();
		getMessage();
	}

	private void getMessage() {
		// The keyword is passed as the second argument, where BangPager0 passes null.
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

		}, context, myPage).getMessage(null,keyword);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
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
				// Requests the next page for the current keyword while isBlnLoading is true and
				// the last visible position reaches getIntCurrentSize. For example, first 8 plus
				// 12 visible gives 20, which triggers at a size of 20.
				getMessage();
			}
		}
	}
}
