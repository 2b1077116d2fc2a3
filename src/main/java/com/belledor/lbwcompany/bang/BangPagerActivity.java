/*
 * Shows a two-page pager with a tab header for each page, where tapping a header or swiping
 * changes the page. When a page is selected, the listener moves the animation bar under tv_bar0,
 * stores the position in indexPage and restyles both titles with changeTitleColor. indexPage is
 * the state the listener and changeTitleColor share, so it must be updated before the restyle. The
 * adapter and the AnimationBar are both built with the same count of 2.
 */
package com.belledor.lbwcompany.bang;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.ui.ParentViewPager;

import common.ExitApplication;
import common.MyUtil;

/**
 * 父ViewPager
 * 
 * @see
 * <li>下属页面：BangPager0,BangPager1
 */
public class BangPagerActivity extends FragmentActivity implements
		View.OnClickListener {
	private ParentViewPager mPager;//页卡内容
	Resources resources;
	/**
	 * Selected page index, 0 or 1. It starts at 0, so the first tab is styled as selected and
	 * shown first.
	 */
	private int indexPage = 0;
	TextView tv_bar0;
	TextView tv_pager0;
	TextView tv_pager1;
	LinearLayout btn_pager0;
	LinearLayout btn_pager1;
	AnimationBar animationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(BangPagerActivity.this);
		ExitApplication.getInstance().addActivity(this);		super.onCreate(savedInstanceState);
		setContentView(R.layout.bang_viewpager);
		// Must be created before initViewMain, because the page listener registered there calls
		// animationBar.
		animationBar = new AnimationBar(this, BangPagerActivity.this, 60, 2,
				indexPage);
		initViewMain();
	}
	
	/**
	 * 初始化引导页面
	 */
	private void initViewMain() {
		// Cached for changeTitleColor, which reads this field, so that method must not run before
		// this assignment.
		resources = getResources();

		//第一
		btn_pager0 = (LinearLayout) findViewById(R.id.btn_pager0);
		btn_pager0.setOnClickListener(this);
		tv_pager0 = (TextView) findViewById(R.id.tv_pager0);
		tv_pager0.setText(getResources().getString(R.string.stringTab2Pager0));
		tv_bar0 = (TextView) findViewById(R.id.tv_bar0);

		//第二
		btn_pager1 = (LinearLayout) findViewById(R.id.btn_pager1);
		btn_pager1.setOnClickListener(this);
		tv_pager1 = (TextView) findViewById(R.id.tv_pager1);
		tv_pager1.setText(getResources().getString(R.string.stringTab2Pager1));

		//初始化适配器
		BangParentViewPagerAdapter adapter = new BangParentViewPagerAdapter(
				getSupportFragmentManager(), BangPagerActivity.this,
				BangPagerActivity.this, 2);
		mPager = (ParentViewPager) findViewById(R.id.vPager);
		// With two pages, a limit of 1 keeps both fragments alive whichever page is showing.
		mPager.setOffscreenPageLimit(1);
		mPager.setOnClickListener(this);
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				animationBar.StartAnimationBar(tv_bar0, position);
				// Set before changeTitleColor, because that method styles the tabs from indexPage
				// rather than from position.
				indexPage = position;
				// 改变标题颜色
				changeTitleColor();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// 滑动事件
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 状态改变
			}

		});
		// Styles the titles once at start-up, so they are correct before any page change fires the
		// listener.
		changeTitleColor();
		mPager.setCurrentItem(indexPage);

	}

	/**
	 * 单击切换页面
	 */
	@Override
	public void onClick(View v) {
		// Changing the page through setCurrentItem fires onPageSelected, which moves the bar and
		// restyles the titles, so this method does neither itself. Views with other ids match no
		// case.
		switch (v.getId()) {
		case R.id.btn_pager0:
			mPager.setCurrentItem(0);
			break;
		case R.id.btn_pager1:
			mPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * 改变标题颜色
	 */
	private void changeTitleColor() {
		// The selected tab gets the hover colour and header_textSize, the other gets
		// header_textColor and header_textSize2. Any indexPage other than 0 or 1 leaves both
		// titles unchanged. The dimension is applied as raw pixels.
		if (this.indexPage == 0) {
			tv_pager0.setTextColor(resources
					.getColor(R.color.header_textColor_hover));
			tv_pager1
					.setTextColor(resources.getColor(R.color.header_textColor));// 设置颜色
			tv_pager0.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
					.getDimensionPixelOffset(R.dimen.header_textSize));// 设置大小
			tv_pager1
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
							.getDimensionPixelOffset(R.dimen.header_textSize2));
		} else if (this.indexPage == 1) {
			tv_pager0.setTextColor(resources
					.getColor(R.color.header_textColor));
			tv_pager1.setTextColor(resources
					.getColor(R.color.header_textColor_hover));
			tv_pager0.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimensionPixelOffset(R.dimen.header_textSize2));
			tv_pager1
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
							.getDimensionPixelOffset(R.dimen.header_textSize));
		}
	}
	/**
	 * 点击返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as unhandled and the superclass handler is never called, so this
		// activity does not act on the back key itself.
		return false;
	}
}
