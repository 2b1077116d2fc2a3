/*
 * Pull-down-to-refresh list: onTouchEvent moves a state machine through DONE, PULL, RELEASE and
 * REFRESHING, and setState shows each state through the header's top padding and hint text. After
 * onRefresh fires, the list stays REFRESHING and ignores pulls until the caller calls
 * onRefreshComplete. An ACTION_UP that isn't ending a pull asks for the next page when the last
 * row is visible.
 */
package common.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

/**
 * 下拉刷新的ListView。调用方在onScroll里写入firstItemIndex，为0时才允许下拉
 */
public class OrientListView extends ListView {

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	public int firstItemIndex;

	private View headView;
	private TextView tipsText;
	private int headHeight;
	private int state = DONE;
	/**
	 * -1 means no pull is being tracked; otherwise it holds the y where the pull began.
	 */
	private int startY = -1;
	private OnRefreshListener refreshListener;

	public OrientListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.orient_listview_head, null);
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		// measure(0, 0) gives the header's natural height before layout; that height is both the
		// hiding offset and the release threshold.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// As a non-selectable header it is position 0 and is counted in getCount.
		addHeaderView(headView, null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = firstItemIndex == 0 ? y : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull may also begin mid-gesture once the list reaches its top, measured from that
			// point.
			if (startY < 0 && firstItemIndex == 0) {
				startY = y;
			}
			if (startY >= 0 && state != REFRESHING) {
				// Finger travel is halved: with headHeight 60, moving 150 px down gives pull 75,
				// RELEASE and padding 15, while 80 px gives pull 40, PULL and padding -20.
				int pull = (y - startY) / 2;
				if (pull > 0) {
					setState(pull > headHeight ? RELEASE : PULL, pull - headHeight);
				} else if (state != DONE) {
					// Moving back to or above the start point hides the header again.
					onRefreshComplete();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE) {
				changeHeaderViewByStateByOnclick();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				onRefreshComplete();
			} else if (refreshListener != null && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
				refreshListener.onNextPage();
			}
			startY = -1;
			break;
		}
		// The event always goes on to ListView, so scrolling and clicks still work.
		return super.onTouchEvent(event);
	}

	private void setState(int state, int top) {
		this.state = state;
		headView.setPadding(0, top, 0, 0);
		tipsText.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
	}

	// 显示正在刷新
	public void changeHeaderViewByStateByOnclick() {
		setState(REFRESHING, 0);
		setSelection(0);
	}

	public void onRefreshComplete() {
		setState(DONE, -headHeight);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();

		public void onNextPage();
	}
}
