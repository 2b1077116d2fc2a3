/*
 * Lists recruitments with pull-to-refresh, scroll paging and an area filter. On start it shows the
 * recruitments cached under "data-recruit", then requests fresh data through Recruit_Impl. Its
 * callbacks post messages to handler, which replaces or appends adapter rows depending on MyPage's
 * first-loading flag and adds or removes the list footer. MyPage is the paging state shared by the
 * scroll listener, the refresh and each request. Tapping a row opens JobActivity with that
 * recruitment's id and end time.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import entity.Recruits;

import java.io.Serializable;
import java.util.List;

public class RecruitActivity extends Activity implements AbsListView.OnScrollListener
{
	ViewPager pagertop;
	OrientListView listView;
	RecruitPagerAdapt adapter;
	Context context;
	Activity activity;
	Resources resources;
    MyPage myPage = new MyPage();
    SharedPreferences sp;
    boolean isFirst = true;
    /**
     * Sent with every request. While it is empty, the label shows the first stored area.
     */
    String area = "";
    TextView tv_msg;
    TextView tv_area;
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_activity);
		sp = getSharedPreferences("data", Context.MODE_PRIVATE);
		// initTop runs before init, but its click handler reads context and activity only when
		// clicked, and init has set them by then.
		initTop();
		init();
	}
    private void initTop()
    {
    	tv_msg = (TextView)findViewById(R.id.tv_msg);
    	tv_msg.setText("邦你招");
    	TableLayout.LayoutParams ll = new TableLayout.LayoutParams();
		ll.width = TableLayout.LayoutParams.WRAP_CONTENT;
		tv_msg.setLayoutParams(ll);
    	// Areas are stored as a JSON string array. With none stored, "[]" gives an empty list, and
    	// the area label is never made visible or clickable.
    	String areas = getSharedPreferences("data", Context.MODE_PRIVATE).getString("data-areas", "[]");
		List<String> areaList = JSON.parseArray(areas, String.class);
		tv_area = (TextView)findViewById(R.id.tv_area);
		if(areaList.size() > 0)
		{
			if(area == null || area.trim().equals(""))
			{
				tv_area.setText(areaList.get(0));
			}else
			{
				tv_area.setText(area);
			}
			tv_area.setVisibility(View.VISIBLE);
			tv_area.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)
				{
					// The dialog receives handler and -3, which is the handler case that reads a
					// chosen area from msg.obj and reloads from the start.
					ExamineDialog ed =new ExamineDialog(context,activity, R.style.MyDialog,handler,-3);//创建一个自定义Dialog
					ed.show();//Dialog显示
				}
			});
		}
    }
 	private void init()
	{
		context  = this;
		activity = this;
		listView = (OrientListView) findViewById(R.id.listView);
		adapter = new RecruitPagerAdapt(context,activity);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
			  // Positions are offset by one, so the first recruitment at position 1 maps to index
			  // 0. This relies on the list having one row before the data.
			  Recruits recruits = adapter.list.get(position-1);
			  Bundle bundle = new Bundle();
			  bundle.putSerializable("recruitId", recruits.getId());
			  bundle.putSerializable("endTime", recruits.getEndTime());
			  Intent intent = new Intent(context, JobActivity.class);
			  intent.putExtras(bundle);
			  context.startActivity(intent);
			}});
		// Long clicks are consumed and do nothing.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				return true;
			}});
		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				refurbish();
			}
			@Override
			public void onNextPage() {}

		});
		// Posted after the listeners are set: shows the cache, then sends the first network
		// request.
		handler.sendEmptyMessage(0);
	}
    /**
     * Every message closes the progress dialog first. Case 1 starts a delete for the row at arg1,
     * -1 removes that row, and -2 reports failure.
     */
    public Handler handler_delete = new Handler()
    {
		@Override
		public void handleMessage(Message msg)
		{
			Comm_ProgressActivity.close();
			switch (msg.what)
			{
			case 1:
				Recruits info = adapter.list.get(msg.arg1);
				excuteDelete(info.getId()+"",msg.arg1);
				break;
			case -1:
				adapter.list.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				MessageBox.paintToast(activity, "删除成功");
				break;
			case -2:// false
				MessageBox.paintToast(activity, "删除失败");
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Every message ends the refresh animation, and every message also ends MyPage's loading state
	 * at the bottom.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			listView.onRefreshComplete();
            switch (msg.what)
            {
            case -3:
            	Toast.makeText(context, "选择地区后返回", Toast.LENGTH_SHORT).show();
            	area = (String)msg.obj;
            	tv_area.setText(area);
            	// Resetting the first-loading flag and currentSize to 0 makes the next reply
            	// replace the rows instead of appending to them.
            	myPage.setFirstLoading(true);
    	        myPage.setIntCurrentSize(0);
    	        getMessage();
            	break;
            case -2:
            	MessageBox.paintToast(activity, msg.getData().getString("err"));
            	isFirst = false;
            	break;
            	
            case -1:
    			List<Recruits> list = (List<Recruits>) msg.getData().getSerializable("list");
    			// The first reply after a reset clears the rows, cached ones included, and adds
    			// the footer; later replies append.
    			if (myPage.isFirstLoading())
    			{
    				FoolderView.SetFooderView(listView, context);
    				myPage.setFirstLoading(false);
    				adapter.list.clear();
    			}
    			System.out.println("-----------------------查到："+list.size());
    			for (int i = 0; i < list.size(); i++)
    			{
    				Recruits recruit = list.get(i);
    				adapter.list.add(recruit);
    			}
    			// 是否最后一页
    			if (myPage.isLastPageComplete() || adapter.list.size()==0)
    			{
    				FoolderView.RemoveFooderView(listView, context);
    			}
    			adapter.notifyDataSetChanged();
    			break;
            case 0:
            	try
				{
					// A missing or malformed cache throws and is caught, leaving the list as it
					// was, and the network request below still runs.
					List<Recruits> cachedList = JSON.parseArray(sp.getString("data-recruit", ""),Recruits.class);
					adapter.list.clear();
					for (int i = 0; i < cachedList.size(); i++)
					{
						Recruits recruit = cachedList.get(i);
						adapter.list.add(recruit);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
            	listView.changeHeaderViewByStateByOnclick();
				getMessage();
            	break;
            }
            myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};
	private void excuteDelete(String id, int position)
	{
	}
	private void refurbish()
	{
		// Resets paging and removes the footer; the handler adds the footer back when the first
		// page arrives.
		myPage.iniPage();
    	listView.changeHeaderViewByStateByOnclick();
    	FoolderView.RemoveFooderView(listView, context);
    	adapter.notifyDataSetChanged();
    	getMessage();
	}
	private void getMessage()
	{
		// Each call builds a new Recruit_Impl. Its callbacks become handler messages (-1 with the
		// list, -2 with the error text), so every list change happens in handleMessage.
		Recruit_Impl impl = new Recruit_Impl(new IHttpURLs()
		{
			@Override
			public void despatch(Object obj, Object obj2)
			{
			}
			@Override
			public void despatch(Object obj)
			{
				Message message = new Message();
				message.what = -1;
				message.getData().putSerializable("list", (Serializable) obj);
				handler.sendMessage(message);
			}
			@Override
			public void handleErrorInfo(String err)
			{
				Message message = new Message();
				message.what = -2;
				message.getData().putString("err", err);
				handler.sendMessage(message);
			}
		},context,myPage);
		impl.getMessage(area);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	{
		if(listView.getId() == view.getId()){
			listView.firstItemIndex = firstVisibleItem;  
			// 滚动到已加载数据末尾时取下一页
			if ( myPage.isBlnLoading() 
					&& firstVisibleItem +visibleItemCount>=myPage.getIntCurrentSize() )
			{
				// Fires when isBlnLoading is true and the visible range reaches currentSize. For
				// example, first 5 plus 6 visible is 11, which meets a currentSize of 10.
				getMessage();
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			int repeatCount = event.getRepeatCount();
		}
		// Returning false leaves every key, back included, to default handling.
		return false;
	}
}
