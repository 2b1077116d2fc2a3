/*
 * Serves the strings in mList as recycled one-line drop-down rows through the BaseAdapter and
 * Filterable contracts that auto-complete text fields use.
 */
package com.belledor.lbwcompany.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱输入提示: the callers fill mList themselves, so the filter only refreshes the list.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

	Context context;
	/**
	 * Held by reference, and read both by getView on the UI thread and by performFiltering on the
	 * filter's worker thread.
	 */
	public List<String> mList = new ArrayList<String>();
	public String[] mailArray = { "qq.com", "163.com", "126.com", "sina.com", "sohu.com", "gmail.com", "hotmail.com", "139.com" };

	public AutoCompleteAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the root of the platform simple_dropdown_item_1line layout is a
		// TextView.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		((TextView) convertView).setText(mList.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// constraint is ignored: whatever mList holds is reported as the match set, with
				// its size as the count.
				results.values = mList;
				results.count = mList.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// results is not applied; the rows redraw straight from mList, and a count of 0
				// lets the text field close its drop-down.
				notifyDataSetChanged();
			}
		};
	}
}
