/*
 * Turns the Stamp records in the public list into row views showing date, signed size and remark.
 * StampList fills list and calls getView itself for each row.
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

import entity.Stamp;

import java.util.ArrayList;
import java.util.List;

public class StampListAdapter extends BaseAdapter {
	public List<Stamp> list = new ArrayList<Stamp>() ;
	public Context context ;
	public Activity activity;
	LayoutInflater inflater;

	public StampListAdapter(Context ctx, Activity activity) {
		context = ctx;	
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Stamp at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Stamp stamp = list.get(position);
		ViewHander viewHander;
		// A new row gets a ViewHander stored as its tag. A reused convertView takes its holder
		// from the tag, so the findViewById lookups run once per view.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.me_samp_list_item,null);
			viewHander = new ViewHander();
			viewHander = (ViewHander) MyUtil.toWeakReference(viewHander);
			viewHander.createTime = (TextView) convertView.findViewById(R.id.createTime);
			viewHander.size = (TextView) convertView.findViewById(R.id.size);
			viewHander.remark = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(viewHander);

		} else {
			viewHander = (ViewHander) convertView.getTag();
		}
		
		// The date pattern ends with a space.
		viewHander.createTime.setText(MyUtil.DateFormatChina("yyyy年MM月dd日 ",stamp.getCreateTime()));
		viewHander.remark.setText(stamp.getRemark());
		// Positive sizes get an explicit plus: 3 shows as 邮票+3, while -2 and 0 show as 邮票-2 and
		// 邮票0.
		if (stamp.getSize()>0) {
			viewHander.size.setText("邮票+"+stamp.getSize());
		}else {
			viewHander.size.setText("邮票"+stamp.getSize());
		}
		
		return convertView;
	}

	class ViewHander {
		TextView createTime;
		TextView size;
		TextView remark;
	}

}
