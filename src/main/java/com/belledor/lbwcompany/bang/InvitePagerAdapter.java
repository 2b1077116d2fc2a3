/*
 * Binds the public list of AuditionSend entries to rows of a list. Owners fill list directly and
 * notify the adapter, and getCount reads its size. getView inflates the row layout only when no
 * recycled view is given, keeping the child views in a ViewHander tag. On each bind it starts a
 * photo download into the image view and fills the five text fields.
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

import entity.AuditionSend;

import java.util.ArrayList;
import java.util.List;

public class InvitePagerAdapter extends BaseAdapter {
	Context context;
	Activity activity;
	Resources resources;
	LayoutInflater inflater;
	public List<AuditionSend> list = new ArrayList<>();

	public InvitePagerAdapter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entity. Code needing the AuditionSend reads list instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AuditionSend auditionSend;
		auditionSend = list.get(position);
		final ViewHander viewHander;
		// Recycled rows reuse the child views stored in their tag, which skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.audition_fragement_item1, null);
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
		// A new task is created and run on every getView call, including when a recycled row is
		// rebound.
		ImageDownloaderTaskSingle idt = new ImageDownloaderTaskSingle(activity, context,
				viewHander.iv_handPhoto, false);
		idt = (ImageDownloaderTaskSingle) MyUtil.toWeakReference(idt);
		// The photo path is appended straight to the base URL, with no separator added.
		String userPicture = common.data.URLs.URL
				+ auditionSend.getPhoto();
		idt.execute(userPicture, "");
		viewHander.tv_name.setText(auditionSend.getRealName());
		viewHander.tv_position.setText(auditionSend.getJobName());
		viewHander.tv_school.setText(auditionSend.getSchool());
		viewHander.tv_sendTime.setText(auditionSend.getSendTime());
		viewHander.tv_state.setText(auditionSend.getState());
		return convertView;
	}

	class ViewHander {
		ImageView iv_handPhoto;
		TextView tv_name;
		TextView tv_position;
		TextView tv_school;
		TextView tv_sendTime;
		TextView tv_state;
	}

}
