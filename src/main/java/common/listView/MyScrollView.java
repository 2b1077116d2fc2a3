/*
 * ScrollView that, on each scroll change, compares the offset with its first child's height and
 * calls the top or bottom listener when an edge is reached.
 */
package common.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到顶部或底部时通知监听者
 */
public class MyScrollView extends ScrollView {

	private OnScrollToBottomListener onScrollToBottomListener;
	private OnScrollToTopListener onScrollToTopListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		// Top is checked first; with no top listener, a zero offset can still fall through to the
		// bottom test.
		if (t <= 0 && onScrollToTopListener != null) {
			onScrollToTopListener.onScrollTopListener();
		} else if (child != null && t + getHeight() >= child.getHeight() && onScrollToBottomListener != null) {
			onScrollToBottomListener.onScrollBottomListener();
		}
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		onScrollToBottomListener = listener;
	}

	public void setOnScrollToTopLintener(OnScrollToTopListener listener) {
		onScrollToTopListener = listener;
	}

	public interface OnScrollToBottomListener {
		public void onScrollBottomListener();
	}

	public interface OnScrollToTopListener {
		public void onScrollTopListener();
	}
}
