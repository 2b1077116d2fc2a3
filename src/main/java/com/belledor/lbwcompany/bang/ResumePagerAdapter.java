/*
 * Lists received résumé submissions, one row per AuditionReceive in the public list, showing
 * photo, name, job, school, send time and state. Callers fill list directly. getView reuses rows
 * through the ViewHander kept in each row's tag and starts a photo download on every call.
 */
package com.belledor.lbwcompany.bang;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.ImageDownloaderTaskSingle;
import common.MyUtil;

import entity.AuditionReceive;

import java.util.ArrayList;
import java.util.List;

public class ResumePagerAdapter extends BaseAdapter{
	/**
	 * BaseAdapter does not watch this list, so callers that change it must call
	 * notifyDataSetChanged for the rows to update.
	 */
	public List<AuditionReceive> list = new ArrayList<AuditionReceive>();

	LayoutInflater inflater;

	Resources resources;

	Context context;
	Activity activity;
	public ResumePagerAdapter(Context context, Activity activity) {
		
		this.context = context;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();//获取资源文件
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AuditionReceive, so callers that need the entry
		// must read list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHander viewHander;

		final AuditionReceive auditionReceive = list.get(position);

		// A new row is inflated and its views are looked up once. Recycled rows reuse the cached
		// holder, so all six fields are overwritten below every time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.audition_fragement_item0, null);
			viewHander = new ViewHander();
			viewHander.iv_handPhoto = (ImageView) convertView.findViewById(R.id.hand_photo);
			viewHander.tv_name = (TextView) convertView.findViewById(R.id.name);
			viewHander.tv_position = (TextView) convertView.findViewById(R.id.position);
			viewHander.tv_school = (TextView) convertView.findViewById(R.id.school);
			viewHander.tv_sendTime = (TextView) convertView.findViewById(R.id.send_time);
			viewHander.tv_state = (TextView) convertView.findViewById(R.id.state);

			convertView.setTag(viewHander);
		} else {
			viewHander = (ViewHander) convertView.getTag();
		}
		
		ImageDownloaderTaskSingle idt = new ImageDownloaderTaskSingle(activity, context,
				viewHander.iv_handPhoto, false);
		idt=(ImageDownloaderTaskSingle)MyUtil.toWeakReference(idt);
		// The photo address is the URL base joined directly with the entry's photo path.
		idt.execute(common.data.URLs.URL
				+ auditionReceive.getPhoto(), "");
		viewHander.tv_name.setText(auditionReceive.getRealName());
		viewHander.tv_position.setText(auditionReceive.getJobName());
		viewHander.tv_school.setText(auditionReceive.getSchool());
		viewHander.tv_sendTime.setText(auditionReceive.getSendTime());
		viewHander.tv_state.setText(auditionReceive.getState());	
		
		return convertView;
	}

	/**
	 * Holds a row's views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHander {

		ImageView iv_handPhoto;
		TextView tv_name;
		TextView tv_position;
		TextView tv_school;
		TextView tv_sendTime;
		TextView tv_state;

	}

}
