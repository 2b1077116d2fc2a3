/*
 * Shows a pick list built from a String array passed in the intent and returns the chosen entry to
 * the caller. init fills ExperienceActivity_Adapter with one CommonEntity per string and wires
 * item taps, a no-op refresh, and a touch listener that feeds a GestureDetector using this
 * activity's onFling. A tap sends the entry's name and id back through setResult and finishes. A
 * rightward fling finishes without a result, and the shared isTouch flag keeps the tap ending such
 * a fling from also counting as a selection.
 */
package com.belledor.lbwcompany.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.ExitApplication;
import common.MyConstant;
import common.MyPage;
import common.MyUtil;
import common.listView.OrientListView;

import entity.CommonEntity;

public class ExperienceActivity extends Activity implements AbsListView.OnScrollListener,GestureDetector.OnGestureListener
{
	OrientListView listView;
	ExperienceActivity_Adapter adapter;
	Context context;
	Activity activity;
	MyPage myPage = new MyPage(); //分页
	private GestureDetector detector;//轻触时用到
	/**
	 * Set when a fling has closed the screen, so the item click delivered for the same touch is
	 * ignored; the click handler clears it again.
	 */
	boolean isTouch=false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_list);
		iniTop();
		init();
	}

	/**
	 *  加载头部
	 */
	private void iniTop()
	{
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(getIntent().getStringExtra("title"));//更改头部标题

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
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
	}

	/**
	 *  初始化
	 */
	private void init()
	{
		context = this;
		activity = this;
		listView=(OrientListView) findViewById(R.id.listView);
		adapter=new ExperienceActivity_Adapter(context, null, R.layout.common_item);
		try {
			// Id and name are both set to the same string. If the "object" extra is missing or is
			// not a String[], the exception is caught and the list stays empty.
			String[] numArray  =(String[])getIntent().getSerializableExtra("object");
			for(int i=0;i<numArray.length;i++){
				CommonEntity commonEntity = new CommonEntity();
				commonEntity.setId(numArray[i]);
				commonEntity.setName(numArray[i]);
				adapter.list.add(commonEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int index=position;
				// List positions run one ahead of the adapter: position 1 is adapter item 0, so
				// position 0 and any position past the last item are ignored.
				if(index<1 || index>adapter.list.size())return;
				if(!isTouch)
				{
					CommonEntity commonEntity=adapter.list.get(index-1);
					
					Intent intent=new Intent();
					intent.putExtra("name", commonEntity.getName());
					intent.putExtra("id", commonEntity.getId());
					// The result code is the caller's "requestCode" extra, or 0 when it is absent.
					setResult(getIntent().getIntExtra("requestCode", 0), intent);
					ExperienceActivity.this.finish();
				}
				isTouch=false;
			}
		});
		listView.setonRefreshListener(new OrientListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The entries come only from the intent, so a pull-to-refresh has nothing to
				// reload and ends at once.
				listView.onRefreshComplete();
			}

			@Override
			public void onNextPage() {
			}
		});
		detector=new GestureDetector(this);
		listView.setOnTouchListener(new View.OnTouchListener()
        {

	        @Override
	        public boolean onTouch(View v, MotionEvent event)
	        {
	        	try
        		{
        			if(event!=null&& detector!=null)
        			{
        				if(detector.onTouchEvent(event))
        				{
        					isTouch=true;
        					ExperienceActivity.this.finish();
        				}
        			}
        		} catch (Exception e)
        		{
        			e.printStackTrace();
        		}
        		// Returning false lets the list still handle the touch for scrolling and clicks.
        		return false;
        		
	        }
        });
	}

	/**
	 * 手势
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		int flag=0;
		// Movements that stray too far vertically are never treated as swipes.
		if (Math.abs(e1.getY() - e2.getY()) > MyConstant.SWIPE_MAX_OFF_PATH)
		return false;
		// Both directions need more than SWIPE_MIN_DISTANCE of horizontal travel and a speed above
		// 30, so a velocityX of 25 fails whatever the distance. A left swipe is only logged, so
		// only a right swipe returns true and closes the screen.
		if (e1.getX() - e2.getX() > MyConstant.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > 30)
		{
			System.out.println("-----------向左滑动");
		} else if (e2.getX() - e1.getX() > MyConstant.SWIPE_MIN_DISTANCE&& Math.abs(velocityX) > 30)
		{
			System.out.println("----------向右滑动");
			flag=1;
		}
		return flag==1;
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode==KeyEvent. KEYCODE_BACK && event.getRepeatCount()==0)
		{
			finish();
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	        int totalItemCount)
	{

		if (listView.getId()==view.getId())
		{
			// Stores the first visible row on the list view for every scroll event from this list.
			listView.firstItemIndex=firstVisibleItem;
			if(myPage.isBlnLoading())
			{
				myPage.getIntCurrentSize();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}
}
