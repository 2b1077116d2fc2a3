/*
 * Shows a list of Jobs, one job_item row per entry. The owner fills the package-visible list
 * directly and then calls notifyDataSetChanged. getView reads that list by position and binds the
 * name, a bracketed size, a state tip colored by its value, two counts and the start and end times
 * into the row's cached TextViews.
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

import entity.Jobs;

import java.util.ArrayList;
import java.util.List;

/***
 * 职位适配器
 */
public class JobPagerAdapt extends BaseAdapter
{
	/**
	 * Read directly by getCount and getView, so changes made by the owner show only after
	 * notifyDataSetChanged.
	 */
	List<Jobs> list = new ArrayList<Jobs>();
	Context context;
	Activity activity;
	LayoutInflater inflater;
    Resources resources;
	/**
	 * getView uses context and resources, which only the two-argument constructor sets.
	 */
	public JobPagerAdapt()
	{
		
	}

	public JobPagerAdapt(Context context,Activity activity)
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
		Jobs job = list.get(position);
		ViewHandle viewHandle=null;
		// A new row is inflated once and its TextViews are stored as the view tag. A recycled
		// convertView reuses that tag, so findViewById runs only for new rows.
		if(convertView==null){
		    convertView = LayoutInflater.from(context).inflate(R.layout.job_item, null);
			viewHandle = new ViewHandle();
			viewHandle = (ViewHandle) MyUtil.toWeakReference(viewHandle);
			viewHandle.jobName = (TextView) convertView.findViewById(R.id.job_name);
			viewHandle.size = (TextView) convertView.findViewById(R.id.size);
			viewHandle.state_tip = (TextView) convertView.findViewById(R.id.state_tip);
			viewHandle.receiveNum = (TextView) convertView.findViewById(R.id.receive_num);
			viewHandle.sendInviteNum = (TextView) convertView.findViewById(R.id.send_num);
			viewHandle.startTime = (TextView) convertView.findViewById(R.id.startTime);
			viewHandle.endTime = (TextView) convertView.findViewById(R.id.endTime);
	        convertView.setTag(viewHandle);
		}
		else
		{
			viewHandle = (ViewHandle) convertView.getTag();
		}
		
		viewHandle.jobName.setText(job.getJobName());
		// The size is wrapped in full-width brackets, e.g. 3 becomes （3）.
		viewHandle.size.setText("（"+job.getSize()+"）");
		String stateTip = job.getStateTip();
		// The two named tips get orange and red. Any other tip, null included, gets the item
		// content color because the literal is on the left of equals. A color is set on every bind
		// because a recycled row keeps the previous row's color.
		if("即将".equals(stateTip))
		{
			viewHandle.state_tip.setTextColor(resources.getColor(R.color.orange_color));
		}else if("进行中".equals(stateTip))
		{
			viewHandle.state_tip.setTextColor(resources.getColor(R.color.red_color));
		}else
		{
			viewHandle.state_tip.setTextColor(resources.getColor(R.color.item_content_color));
		}
		viewHandle.state_tip.setText(stateTip);
		// Counts get a " 份" suffix, e.g. 5 becomes "5 份".
		viewHandle.receiveNum.setText(job.getAuditionCount()+" 份");
		viewHandle.sendInviteNum.setText(job.getSendInvitCount()+" 份");
		viewHandle.startTime.setText(job.getStartTime());
		viewHandle.endTime.setText(job.getEndTime());
		return convertView;
	}
	
	/**
	 * Holds one row's views so that a recycled row can be rebound without searching its hierarchy
	 * again.
	 */
	class ViewHandle
	{
		LinearLayout item;
		TextView jobName;
		TextView size;
		TextView receiveNum;
		TextView sendInviteNum;
		TextView startTime;
		TextView endTime;
		TextView state_tip;
	}
}
