/*
 * Adds and removes a "loading more" footer at the bottom of a ListView. The list's tag holds its
 * current footer, so each SetFooderView first removes the previous footer and never stacks two.
 * Failures in either step are swallowed.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belledor.lbwcompany.R;

/**
 * 该类用于到底加载 查看更多
 */
public class FoolderView {
	public static View foolderView;

	// listView加载更多
	/*
	 * * 设置foolderView
	 */
	public static void SetFooderView(ListView listView, Context context) {

		try {
			// On a first call the tag may be unset. Any exception from this removal is ignored so
			// the new footer is still added.
			listView.removeFooterView((View) listView.getTag());
			listView.setFocusable(true);
		} catch (Exception e) {
		}

		try {
			// The static field keeps only the most recently inflated footer, shared across all
			// lists.
			foolderView = LayoutInflater.from(context).inflate(R.drawable.loading, null);

			// Passing false for isSelectable keeps the footer from being selected or clicked as a
			// list item.
			listView.addFooterView(foolderView, null, false); // 加入脚页面
			listView.setTag(foolderView);
			// The list is made unfocusable while the footer shows, and focus is restored on
			// removal.
			listView.setFocusable(false);
		} catch (Exception e) {
		}

	}

	/*
	 * 移除foolderView
	 */
	public static void RemoveFooderView(ListView listView, Context context) {
		try {
			// Removal uses the tag, not foolderView, so it takes off this list's own footer even
			// after another list has set a new one.
			listView.removeFooterView((View) listView.getTag());
			listView.setFocusable(true);
		} catch (Exception e) {
		}

	}
}
