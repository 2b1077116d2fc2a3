/*
 * Keeps horizontal swipes between pages from starting in a top band of the pager, whose height
 * comes from a dimension resource. The constructors read that height, and canScroll compares each
 * touch's y against it.
 */
package com.belledor.lbwcompany.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belledor.lbwcompany.R;

public class ParentViewPager extends ViewPager {

	public int paddingTop;

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is cast to Activity, so this view must be inflated or built with an Activity
		// context.
		paddingTop = ((Activity) context).getResources().getDimensionPixelOffset(R.dimen.tab2PagerTop_heigit);
	}

	public ParentViewPager(Context context) {
		super(context);
		paddingTop = ((Activity) context).getResources().getDimensionPixelOffset(R.dimen.tab2PagerTop_heigit);
	}

	// 只有在顶部区域内才让子视图处理滑动
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

		// Returning true tells ViewPager that a child can take the drag, so the pager does not
		// swipe. Touches above paddingTop stay with the children, and touches at or below it turn
		// pages.
		return y < paddingTop;
	}

}
