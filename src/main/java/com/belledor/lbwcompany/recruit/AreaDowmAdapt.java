/*
 * Fills a list view with one row per string in the public list, each row inflated from
 * area_dowm_item with the string shown in tv_area. The caller must fill list and set context
 * before the list asks for rows, because inflation uses that context.
 */
package com.belledor.lbwcompany.recruit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaDowmAdapt extends BaseAdapter {

	Context context ;
	public List<String> list = new ArrayList<String>();
	boolean haveTopAndBottom = false;
	public AreaDowmAdapt(){
	};
	
	public AreaDowmAdapt(boolean haveTopAndBottom){
		this.haveTopAndBottom = haveTopAndBottom;
	};
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the string; callers that need the text read list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String area = list.get(position);
		ViewHander holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.area_dowm_item, null);
			holder = new ViewHander();
			// The holder kept in the view tag is whatever MyUtil.toWeakReference returns, cast
			// back to ViewHander.
			holder = (ViewHander)MyUtil.toWeakReference(holder);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHander) convertView.getTag();
		}
		holder.tv_area.setText(area);
		return convertView;
	}
	
	Activity activity ;
	class ViewHander {
		TextView tv_area;
	}

}
