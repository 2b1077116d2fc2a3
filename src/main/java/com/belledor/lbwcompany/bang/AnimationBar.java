/*
 * Slides an indicator view horizontally between equal-width tab slots. The constructor computes
 * one slot's width as shifting. StartAnimationBar moves the view from the remembered index to the
 * new one, then remembers the new index.
 */
package com.belledor.lbwcompany.bang;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import common.MyUtil;

public class AnimationBar {
	int lastIndexPager = 0;
	public int shifting;
	
	public AnimationBar(Context context,Activity activity,int paddingDip,int length,int index) {
		lastIndexPager =index;		
		Display display = activity.getWindowManager().getDefaultDisplay();
		
		int log_size = MyUtil.dip2px(context, paddingDip);

		int screen_width = display.getWidth() ;
		screen_width -= log_size;
		// Integer division sets the slot width. For example, a 1080px screen with 20dip padding at
		// density 3 gives (1080-60)/4 = 255 for four tabs. A length of 0 throws
		// ArithmeticException.
		shifting = screen_width/length;
	}
	public void StartAnimationBar(View view,int indexPager) {
		// 设定动画开始位置
		if (view != null) {

			// Offsets are measured from the view's layout position, so index 0 is the origin.
			// Going from index 1 to index 3 with shifting 255 animates from 255 to 765.
			Animation animation = new TranslateAnimation(shifting * lastIndexPager,
					shifting * indexPager, 0, 0);
			animation.setFillAfter(true);// 图片停留在结束位置
			animation.setDuration(200);// 动画播放时间
			view.startAnimation(animation);// 播放动画
			lastIndexPager = indexPager;// 下一次动画开始的位置
		}

	}
}
