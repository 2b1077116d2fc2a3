/*
 * Adds or removes a loading footer view at the end of a LinearLayout, storing the added view in
 * the layout's tag so that only one footer is present at a time.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belledor.lbwcompany.R;

public class ScrollFoolderView {
	public static View foolderView = null;

	/**
	 * Removes the footer recorded in the tag before adding a new one, so repeated calls do not
	 * stack footers; exceptions from either step are swallowed.
	 */
	public static void SetFooderView(LinearLayout Ll_Ma_Foolder, Context context) {
		try {
			Ll_Ma_Foolder.removeView((View) Ll_Ma_Foolder.getTag());
		} catch (Exception e) {
		}
		try {
			foolderView = LayoutInflater.from(context).inflate(R.drawable.loading, null);
			Ll_Ma_Foolder.addView(foolderView);
			Ll_Ma_Foolder.setTag(foolderView);
		} catch (Exception e) {
		}
	}

	public static void RemoveFooderView(LinearLayout Ll_Ma_Foolder, Context context) {
		try {

			Ll_Ma_Foolder.removeView((View) Ll_Ma_Foolder.getTag());
		} catch (Exception e) {
		}
	}

}
