/*
 * Full-screen pager that shows a list of photos passed as JSON in the intent, each scaled to the
 * screen width and loaded from the server by ImageDownloaderTaskSingle, opening at the given
 * index; tapping any page closes the activity.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.bang.ViewPagerAdapter;

import entity.Photos;

import java.util.ArrayList;
import java.util.List;

public class ShowPicture extends Activity {
	ViewPager vPager;
	private List<View> tabListViews = new ArrayList<View>();
	ViewPagerAdapter viewPagerAdapter;
	List<Photos> listImages;
	Context context;
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Full-screen mode is set before super.onCreate and setContentView.
		MyUtil.setFullScreen(this);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_picture);
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		activity = this;
		context = this;
		LayoutInflater inflater = LayoutInflater.from(context);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// The "list" extra is a JSON array of Photos, and "index" is the page to open first, 0 by
		// default.
		String list = getIntent().getStringExtra("list");
		int index = getIntent().getIntExtra("index", 0);
		System.out.println(list + "");
		listImages = JSON.parseArray(list, Photos.class);
		vPager = (ViewPager) findViewById(R.id.vPager);
		tabListViews.clear();
		// If parsing yields null, the pager is left without an adapter and shows nothing.
		if (listImages != null) {
			for (int i = 0; i < listImages.size(); i++) {
				Photos photo = listImages.get(i);
				/**
				 * 每张图片加入一个view，按屏幕宽度等比缩放显示
				 */
				View view = inflater.inflate(R.layout.show_picture_img, null);
				ImageView myImageView = (ImageView) view.findViewById(R.id.myImageView);
				android.view.ViewGroup.LayoutParams layoutParams = myImageView.getLayoutParams();
				// Height follows the photo's aspect ratio at screen width: a 720 px screen and a
				// 1440×960 photo give scale 0.5 and height 480.
				float scale = (float) width / (float) photo.getWidth();
				int showHeight = (int) (photo.getHeight() * scale);
				layoutParams.height = showHeight;
				layoutParams.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
				myImageView.setLayoutParams(layoutParams);

				ImageDownloaderTaskSingle imageTask = new ImageDownloaderTaskSingle(activity, context, myImageView,
						false);
				imageTask.roundPx = 0;
				((ImageDownloaderTaskSingle) MyUtil.toWeakReference(imageTask)).execute(
						common.data.URLs.URL + photo.getPath(), "maxImages" + i);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				tabListViews.add(view);
			}
			viewPagerAdapter = new ViewPagerAdapter(tabListViews);
			vPager.setAdapter(viewPagerAdapter);
			// Set after the adapter is attached, because the pager needs its pages before it can
			// jump to index.
			vPager.setCurrentItem(index);
			vPager.setOnPageChangeListener(onPageChangeListener);
		}
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			System.out.println("arg0/当前显示的选项卡" + arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

}
