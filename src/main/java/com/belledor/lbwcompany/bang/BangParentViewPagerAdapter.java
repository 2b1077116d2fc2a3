/*
 * Supplies the two fragments of the parent pager, BangPager0 at index 1's other side and
 * BangPager1 at index 1, creating both once in the constructor and returning the same instances on
 * every call. The caller sets the page count.
 */
package com.belledor.lbwcompany.bang;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BangParentViewPagerAdapter extends FragmentPagerAdapter {

	Activity activity;
	Context context;
	Fragment f0 = null;
	Fragment f1 = null;
	int count = 0;


	public BangParentViewPagerAdapter(FragmentManager fm, Activity activity,
                                      Context context, int count) {
		super(fm);
		this.activity = activity;
		this.context = context;
		this.count = count;
		f0 = new BangPager0();
		f1 = new BangPager1();
		
	}

	@Override
	public Fragment getItem(int i) {
		Fragment f = null;

		// Any index other than 1, including out-of-range ones, gets f0.
		switch (i) {
			case 1:

				f = f1;
				break;
			default:

				f = f0;
				break;

		}
		return f;

	}

	@Override
	public int getCount() {

		return count;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Every position gets the page count as its title, such as "2".
		return count + "";
	}
}
