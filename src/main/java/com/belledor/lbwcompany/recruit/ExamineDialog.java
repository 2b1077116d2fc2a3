/*
 * Shows a dropdown dialog that lists area names cached as a JSON array under data-areas in the
 * data preferences, and hands the tapped name back to the caller. The constructor loads the cache
 * into an AreaDowmAdapt, attaches it to an OrientListView and installs the listeners. A tap
 * dismisses the dialog, then posts the caller's what code with the area as msg.obj to the caller's
 * handler. handlerDialog can reload the list from the same cache on message -1, and the three
 * hideDialog layouts all dismiss through onClick.
 */
package com.belledor.lbwcompany.recruit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;

import common.listView.OrientListView;

import java.util.List;

public class ExamineDialog extends Dialog implements View.OnClickListener, AbsListView.OnScrollListener {
	Activity activity = null;
	private Context context = null;
	OrientListView listView;
	List<String> list;
	AreaDowmAdapt adapter = new AreaDowmAdapt();
	private TextView tv_msg;
	SharedPreferences sp;// 配置文件

	/**
	 * Every message first ends the list's refresh state; only -1 changes data. Here the cache read
	 * defaults to an empty string, and any parse or size failure is caught, so
	 * notifyDataSetChanged still runs on whatever the list holds.
	 */
	public Handler handlerDialog = new Handler() {
		public void handleMessage(Message msg) {
			listView.onRefreshComplete();// 完成刷新加载
			switch (msg.what) {
			case -1:// 从缓存重新加载地区列表
				try {
					List<String> cachedList = JSON.parseArray(sp.getString("data-areas", ""), String.class);
					adapter.list.clear();
					for (int i = 0; i < cachedList.size(); i++) {
						String area = cachedList.get(i);
						adapter.list.add(area);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public ExamineDialog(Context context, Activity activity_, int theme, final Handler handler, final int what) {
		super(context, theme);
		this.context = context;
		this.activity = activity_;
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		// Defaults to an empty JSON array, so a first run gives an empty list.
		String areas = sp.getString("data-areas", "[]");
		List<String> areaList = JSON.parseArray(areas, String.class);
		adapter.list.addAll(areaList);

		View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dropdown_dialog, null);
		listView = (OrientListView) view.findViewById(R.id.listView);
		// The adapter inflates rows with this context, so it must be set before the list requests
		// views.
		adapter.context = context;
		adapter.activity = activity_;
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {
			public void onRefresh() {
				// Pull-to-refresh fetches nothing here; it only closes the refresh header.
				listView.onRefreshComplete();// 完成刷新加载
			}

			public void onNextPage() {
			}
		});

		// 设置点击item时，发送地区
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("点击：" + position);
				// For example, tapping position 3 sends list.get(2); positions beyond the list
				// size send nothing.
				if (position > 0 && position <= adapter.list.size()) {// 是大于0的，因为头里面添加了一个空dom;
					dismiss();
					String area = adapter.list.get(position - 1);
					System.out.println("-------" + area + "------------------");
					Message msg = new Message();
					msg.what = what;
					msg.obj = area;
					handler.sendMessage(msg);
				}
			}
		});

		LinearLayout hideDialog = (LinearLayout) view.findViewById(R.id.hideDialog);
		hideDialog.setOnClickListener(this);
		LinearLayout hideDialog2 = (LinearLayout) view.findViewById(R.id.hideDialog2);
		hideDialog2.setOnClickListener(this);
		LinearLayout hideDialog3 = (LinearLayout) view.findViewById(R.id.hideDialog3);
		hideDialog3.setOnClickListener(this);

		setContentView(view);

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.getId() == view.getId()) {
			// Copies the first visible index into the list's own firstItemIndex field.
			listView.firstItemIndex = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
