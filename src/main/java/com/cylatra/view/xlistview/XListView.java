/*
 * Extends ListView with a pull-down header and a load-more footer, each a ProgressBar in a
 * LinearLayout built in init. onTouchEvent stores the pull distance as the header bar's height
 * and, on release, either locks it at mRefreshHeight and calls onRefresh or collapses it. onScroll
 * shows the footer and calls onLoadMore when a user scroll reaches the end. mPullRefreshing and
 * mPullLoading block repeat callbacks until stopRefresh or stopLoadMore clears them. Scroll events
 * are received here first and then forwarded to the caller's listener.
 */
package com.cylatra.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cylatra.utils.DisplayMetricsUtil;

/**
 * A ListView with pull-to-refresh and load-more. Pulling the top down past 60 dp and letting go
 * calls onRefresh until stopRefresh; scrolling to the bottom (when load-more is on) calls
 * onLoadMore until stopLoadMore. Header and footer are spinners made in code; the header counts
 * as position 0 of the item callbacks.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so a 108 px drag grows the header by 60 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private ProgressBar mHeaderBar;
	private ProgressBar mFooterBar;
	private int mRefreshHeight;
	/**
	 * -1 means no drag is being tracked. It is reset on up or cancel, and the first move sets it
	 * again if no down was seen.
	 */
	private float mLastY = -1;
	private int mScrollState = SCROLL_STATE_IDLE;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Calls the super setter because the override below only stores the caller's listener for
		// forwarding.
		super.setOnScrollListener(this);
		mRefreshHeight = DisplayMetricsUtil.dip2px(context, 60);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderBar = new ProgressBar(context);
		// Height 0 keeps the header hidden; from then on the bar's layout height holds the pull
		// distance.
		header.addView(mHeaderBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER_HORIZONTAL);
		mFooterBar = new ProgressBar(context);
		mFooterBar.setVisibility(GONE);
		footer.addView(mFooterBar);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterBar.setVisibility(GONE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private int getHeaderHeight() {
		return mHeaderBar.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderBar.getLayoutParams();
		// Clamps at 0, so an upward drag can close the header but never give it a negative height.
		lp.height = Math.max(height, 0);
		mHeaderBar.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows only while the first row is showing and no refresh is running. Once
			// it is open, upward moves (negative deltaY) shrink it as well.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				// Keeps the header row pinned at the top while its height changes.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// A pull of at least 60 dp with a listener set locks the header at that height
				// until stopRefresh. A shorter pull, or no listener, snaps it back to 0.
				if (getHeaderHeight() >= mRefreshHeight && mListener != null) {
					mPullRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working
		// alongside the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll by the user loads more, not the layout passes after new data.
		if (mEnablePullLoad && !mPullLoading && mListener != null && mScrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mPullLoading = true;
			mFooterBar.setVisibility(VISIBLE);
			mListener.onLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
