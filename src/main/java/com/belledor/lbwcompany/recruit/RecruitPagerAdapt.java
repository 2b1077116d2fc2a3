/*
 * Shows Recruits as recruit_item rows for RecruitActivity, which fills the list directly and calls
 * notifyDataSetChanged. getView binds the title, a state tip colored by its value, the received
 * and sent counts with a " 份" suffix, and the start and end times. Recycled rows reuse the views
 * cached in their tag.
 */
package com.belledor.lbwcompany.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.MyUtil;

import entity.Recruits;

import java.util.ArrayList;
import java.util.List;

/***
 * 招聘适配器
 */
public class RecruitPagerAdapt extends BaseAdapter
{
	/**
	 * RecruitActivity clears, appends and removes entries here directly; item clicks index it at
	 * position minus one.
	 */
	List<Recruits> list = new ArrayList<Recruits>();
	Context context;
	Activity activity;
	LayoutInflater inflater;
    Resources resources;
	/**
	 * getView needs context and resources, which only the two-argument constructor sets.
	 */
	public RecruitPagerAdapt()
	{
		
	}

	public RecruitPagerAdapt(Context context,Activity activity)
	{
		this.context = context;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		resources =  context.getResources() ;
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Recruits recruit = list.get(position);
		ViewHandle viewHandle=null;
		// A new row is inflated and its TextViews are looked up once and kept as the tag. A
		// recycled row skips findViewById.
		if(convertView==null){
		    convertView = LayoutInflater.from(context).inflate(R.layout.recruit_item, null);
			viewHandle = new ViewHandle();
			viewHandle = (ViewHandle) MyUtil.toWeakReference(viewHandle);
			viewHandle.title = (TextView) convertView.findViewById(R.id.title);
			viewHandle.recruitState = (TextView) convertView.findViewById(R.id.recruit_state);
			viewHandle.receiveNum = (TextView) convertView.findViewById(R.id.receive_num);
			viewHandle.sendNum = (TextView) convertView.findViewById(R.id.send_num);
			viewHandle.startTime = (TextView) convertView.findViewById(R.id.startTime);
			viewHandle.endTime = (TextView) convertView.findViewById(R.id.endTime);
	        convertView.setTag(viewHandle);
		}
		else
		{
			viewHandle = (ViewHandle) convertView.getTag();
		}
		
		viewHandle.title.setText(recruit.getTitle());
		String stateTip = recruit.getStateTip();
		// Named tips get orange or red. Anything else, null included, gets the content color. The
		// color is reset on each bind so that a recycled row does not keep an old color.
		if("即将".equals(stateTip))
		{
			viewHandle.recruitState.setTextColor(resources.getColor(R.color.orange_color));
		}else if("进行中".equals(stateTip))
		{
			viewHandle.recruitState.setTextColor(resources.getColor(R.color.red_color));
		}else
		{
			viewHandle.recruitState.setTextColor(resources.getColor(R.color.item_content_color));
		}
		viewHandle.recruitState.setText(stateTip);
		// e.g. a count of 12 shows as "12 份".
		viewHandle.receiveNum.setText(recruit.getAuditionCount()+" 份");
		viewHandle.sendNum.setText(recruit.getSendInvitCount()+" 份");
		viewHandle.startTime.setText(recruit.getStartTime());
		viewHandle.endTime.setText(recruit.getEndTime());
		return convertView;
	}
	
	/**
	 * Caches one row's views for rebinding on recycle.
	 */
	class ViewHandle
	{
		LinearLayout item;
		TextView title;
		TextView receiveNum;
		TextView sendNum;
		TextView startTime;
		TextView endTime;
		TextView recruitState;
		TextView recruitNum;
	}
}
