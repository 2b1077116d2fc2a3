/*
 * Binds a list of UserExp records to list rows, inflating user_exp_item only when no recycled row
 * is offered and caching its child views in a ViewHandle kept as the row's tag. Callers fill the
 * public list and then notify the adapter. Each getView call shows the name, start time, optional
 * end time and info, and rebuilds a strip of ability labels whose background depends on each
 * ability's score.
 */
package com.belledor.lbwcompany.bang;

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

import entity.JobAbility;
import entity.UserExp;

import java.util.ArrayList;
import java.util.List;

public class UserExpAdapt extends BaseAdapter {
	/**
	 * Public and mutated directly by callers; getCount reads its size, so the adapter must be
	 * notified after the list changes.
	 */
	public List<UserExp> list = new ArrayList<UserExp>();
	Context context;
	Activity activity;
	Resources resources;

	public UserExpAdapt(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the UserExp; callers needing the record must read
		// list.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserExp userExp = list.get(position);
		ViewHandle viewHandle;
		// A null convertView means no row to recycle, so the layout is inflated and its views
		// looked up once; recycled rows reuse the ViewHandle from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_exp_item, null);
			viewHandle = new ViewHandle();
			viewHandle.tv_startTime = (TextView) convertView
					.findViewById(R.id.tv_startTime);
			viewHandle.tv_interval = (TextView) convertView
					.findViewById(R.id.tv_interval);
			viewHandle.tv_endTime = (TextView) convertView
					.findViewById(R.id.tv_endTime);
			viewHandle.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHandle.ll_ability = (LinearLayout) convertView
					.findViewById(R.id.ll_ability);
			viewHandle.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(viewHandle);
		} else {
			viewHandle = (ViewHandle) convertView.getTag();
		}

		viewHandle.tv_name.setText(userExp.getName());
		viewHandle.tv_startTime.setText(userExp.getStartTime());
		// A null, empty or whitespace-only end time hides the interval separator and clears
		// tv_endTime, so a recycled row never keeps a previous record's end time.
		if (userExp.getEndTime() == null
				|| userExp.getEndTime().trim().equals("")) {
			viewHandle.tv_interval.setVisibility(View.GONE);
			viewHandle.tv_endTime.setText("");
		} else {
			viewHandle.tv_interval.setVisibility(View.VISIBLE);
			viewHandle.tv_endTime.setText(userExp.getEndTime());
		}
		List<JobAbility> abilityList = userExp.getJobAbilityList();
		// The row may be recycled, so labels from its previous binding are removed before new ones
		// are added.
		viewHandle.ll_ability.removeAllViews();
		for (int i = 0; i < abilityList.size(); i++) {
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.abilitys, null);
			LinearLayout llayout = (LinearLayout) itemView;
			TextView itemtextView = (TextView) llayout
					.findViewById(R.id.tv_ability);
			// Detaches the label from its inflated wrapper so it has no parent and can be added to
			// ll_ability.
			llayout.removeAllViews();
			// Labels get ids 0, 1, 2… in list order.
			itemtextView.setId(i);
			itemtextView.setVisibility(View.VISIBLE);
			itemtextView.setText(abilityList.get(i).getName());
			// Scores "2", "3" and "4" (after trimming) pick a color; any other score keeps the
			// background from the abilitys layout.
			if (abilityList.get(i).getScore().trim().equals("2")) {
				itemtextView
						.setBackgroundResource(R.color.ability2_color);
			} else if (abilityList.get(i).getScore().trim().equals("3")) {
				itemtextView.setBackgroundResource(R.color.ability3_color);
			} else if (abilityList.get(i).getScore().trim().equals("4")) {
				itemtextView.setBackgroundResource(R.color.ability4_color);
			}
			viewHandle.ll_ability.addView(itemtextView);
		}
		viewHandle.tv_content.setText(userExp.getInfo());

		return convertView;
	}

	class ViewHandle {
		LinearLayout ll_ability;
		TextView tv_startTime;
		TextView tv_interval;
		TextView tv_endTime;
		TextView tv_name;
		TextView tv_content;
	}
}
