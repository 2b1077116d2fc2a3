/*
 * onInterceptTouchEvent takes a vertical drag when the content can't scroll further that way;
 * onTouchEvent then sums a halved pull, shifts the header's topMargin and updates both hints. On
 * release, a pull beyond the header or footer height starts the matching refresh, which blocks new
 * drags until the caller calls the matching complete method.
 */
package common.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

/**
 * 纵向布局：头部(下拉刷新) + 布局中的内容 + 底部(上拉加载)。头和底靠头部的topMargin移入可见区
 */
public class PullToRefreshView extends LinearLayout {

	private View headerView;
	private View footerView;
	private TextView headerText;
	private TextView footerText;
	private int headerHeight;
	private int footerHeight;
	private int lastY;
	private int pull;
	private boolean refreshing;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Added in the constructor, before any XML children, so the header is child 0 and the XML
		// content becomes child 1.
		headerView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_text);
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs after the XML children are added, so the footer goes last.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_footer_text);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	/**
	 * Correct only with exactly one XML child; with none, index 1 is the footer, which
	 * onInterceptTouchEvent refuses to drag.
	 */
	private View content() {
		return getChildAt(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
			pull = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing && content() != footerView) {
			int dy = y - lastY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Takes the gesture only past the touch slop, measured from the DOWN: a downward drag
			// when the content can't scroll up, or an upward one when it can't scroll down. With
			// slop 16, a 20 px drag down at the top qualifies.
			return dy > slop && !content().canScrollVertically(-1) || dy < -slop && !content().canScrollVertically(1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Each delta is halved with integer division, so 1 px steps add nothing; a negative
			// pull lifts the header above its hidden margin, which brings the footer into view.
			pull += (y - lastY) / 2;
			lastY = y;
			setHeaderTop(-headerHeight + pull);
			headerText.setText(pull > headerHeight ? "松开刷新" : "下拉刷新");
			footerText.setText(-pull > footerHeight ? "松开加载" : "上拉加载更多");
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled drag settles exactly like a release.
		case MotionEvent.ACTION_CANCEL:
			// The header test wins; below both thresholds the header snaps back to hidden and
			// takes the footer with it.
			if (pull > headerHeight) {
				headerRefreshing();
			} else if (-pull > footerHeight) {
				footerRefreshing();
			} else {
				setHeaderTop(-headerHeight);
			}
			pull = 0;
			break;
		}
		return true;
	}

	private void setHeaderTop(int top) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = top;
		headerView.setLayoutParams(params);
	}

	public void headerRefreshing() {
		refreshing = true;
		setHeaderTop(0);
		headerText.setText("正在刷新...");
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	public void footerRefreshing() {
		refreshing = true;
		// For example, header 50 and footer 40 give margin -90, lifting everything 40 px past the
		// hidden-header position.
		setHeaderTop(-headerHeight - footerHeight);
		footerText.setText("正在加载...");
		if (onFooterRefreshListener != null) {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Both complete methods restore the hidden-header margin but reset only their own hint.
	 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		setHeaderTop(-headerHeight);
		headerText.setText("下拉刷新");
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		setHeaderTop(-headerHeight);
		footerText.setText("上拉加载更多");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
