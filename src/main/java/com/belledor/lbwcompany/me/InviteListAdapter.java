/*
 * Turns InviteRecord entries into rows showing the remark, the creation date and a size.
 * InviteList calls it with a null convertView to build each row.
 */
package com.belledor.lbwcompany.me;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.MyUtil;

import entity.InviteRecord;

import java.util.ArrayList;
import java.util.List;

public class InviteListAdapter extends BaseAdapter
{
	public List<InviteRecord> list = new ArrayList<InviteRecord>();
	public Context context;
	public Activity activity;
	LayoutInflater inflater;
	public InviteListAdapter(Context context, Activity activity)
	{
		this.context = context;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}
 
	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the record, so callers read list directly.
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
		final InviteRecord inviteRecord = list.get(position);
		ViewHander viewHander;
		// Fresh rows are inflated and their three TextViews kept as the tag; a recycled row reuses
		// them.
		if (convertView == null)
		{
			convertView =  inflater.inflate(R.layout.invite_record_list_item, null);
			viewHander = (ViewHander) MyUtil.toWeakReference(new ViewHander());
			viewHander.tv_createTime = (TextView)convertView.findViewById(R.id.tv_createTime);
			viewHander.tv_remark = (TextView)convertView.findViewById(R.id.tv_remark);
			viewHander.tv_size = (TextView)convertView.findViewById(R.id.tv_recordSize);
			convertView.setTag(viewHander);
		} else
		{
			viewHander = (ViewHander) convertView.getTag();
		}
		
		viewHander.tv_remark.setText(inviteRecord.getRemark());
		// The date is formatted with a year-month-day pattern that ends in a space.
		viewHander.tv_createTime.setText(MyUtil.DateFormatChina("yyyy年MM月dd日 ",inviteRecord.getCreateTime()));
		System.out.println(viewHander.tv_size.getId()+"-----------------------");
		// getSize is turned into text with toString, so each record must carry a size.
		viewHander.tv_size.setText(inviteRecord.getSize().toString());
		return convertView;
	}

	class ViewHander
	{
		public TextView tv_createTime, tv_remark,tv_size;
	}

}
