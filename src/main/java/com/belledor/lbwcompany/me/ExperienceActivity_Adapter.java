/*
 * Adapts a list of CommonEntity to rows showing only each entry's name, using the layout id given
 * to the constructor.
 */
package com.belledor.lbwcompany.me;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.MyUtil;

import entity.CommonEntity;

import java.util.ArrayList;
import java.util.List;

public class ExperienceActivity_Adapter extends BaseAdapter
{
	/**
	 * Public so the owning activity fills it directly; call notifyDataSetChanged after changing
	 * it.
	 */
	public List<CommonEntity> list = new ArrayList<CommonEntity>();
	int item = R.layout.common_item;
	Handler handler;
	Context context;
	public ExperienceActivity_Adapter(Context context, Handler handler,int item)
	{
		this.item = item;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the entity, so callers read list directly.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CommonEntity ce = list.get(position);
		ViewHander viewHander;
		// A new row is inflated once and its TextView kept as the view's tag. Recycled rows reuse
		// that tag instead of searching again.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(item, null);
			viewHander = (ViewHander) MyUtil.toWeakReference(new ViewHander());
			viewHander.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHander);
		} else
		{
			viewHander = (ViewHander) convertView.getTag();
		}
		viewHander.name.setText(ce.getName());
		return convertView;
	}

	class ViewHander
	{
		TextView name;
	}

}
