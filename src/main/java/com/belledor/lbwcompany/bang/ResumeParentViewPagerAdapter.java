/*
 * Feeds three fixed résumé pages to a ViewPager. Page 0 is ResumePager0, built with the caller's
 * handler, page 1 is ResumePager1, and every later position is ResumePager2. Both the page count
 * and the tab titles come from the title list.
 */
package com.belledor.lbwcompany.bang;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ResumeParentViewPagerAdapter extends FragmentPagerAdapter {

	public List<String> title = new ArrayList<String>();

	Context context;
	Activity activity;
	Fragment f0 = null;
	Fragment f1 = null;
	Fragment f2 = null;

	public ResumeParentViewPagerAdapter(FragmentManager fm,
			Activity activity, Context context, List<String> title, Handler handler) {
		super(fm);
		this.activity = activity;
		this.context = context;
		this.title = title;

		f0 = new ResumePager0(handler);
		f1 = new ResumePager1();
		f2 = new ResumePager2();

	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:
			return f0;

		case 1:
			return f1;

		default:
			return f2;
		}
	}

	// Keeps the pages in view: after the system recreated the screen, these are the restored
	// fragments, not the ones made in the constructor.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment f = (Fragment) super.instantiateItem(container, position);
		if (position == 0) f0 = f; else if (position == 1) f1 = f; else f2 = f;
		return f;
	}

	@Override
	public int getCount() {
		// A title list longer than three gives extra pages that all map to f2 in getItem.
		return this.title.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Falls back to the position as text when no title exists at that index; for example,
		// position 4 with three titles gives "4".
		return position < title.size() ? title.get(position) : position
				+ "";
	}
}
