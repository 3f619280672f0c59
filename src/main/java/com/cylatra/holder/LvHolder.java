package com.cylatra.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cylatra.view.xlistview.XListView;

/**
 * A holder that owns one pull-to-refresh list: pulling down calls refresh(), pulling up calls
 * loadMore(). It keeps track of whether the list shows its last row, and while it does and the
 * data reaches the newest message, a data change keeps the list at the bottom.
 */
public abstract class LvHolder extends BaseHolder implements XListView.IXListViewListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	protected XListView lvChat;
	/** True from a pull or load-more request until its answer has been shown. */
	protected boolean bRefreshing;
	private boolean bLvBottom = true;

	public LvHolder(View rootView, Object value) {
		super(rootView, value);
	}

	/**
	 * Finds the list under the root view (the first XListView) and wires its listeners.
	 */
	@Override
	protected void initComp(Object value) {
		lvChat = findXListView(rootView);
		lvChat.setPullLoadEnable(false);
		lvChat.setXListViewListener(this);
		lvChat.setOnScrollListener(this);
		lvChat.setOnItemClickListener(this);
		lvChat.setOnItemLongClickListener(this);
	}

	private XListView findXListView(View view) {
		if (view instanceof XListView) {
			return (XListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				XListView listView = findXListView(group.getChildAt(i));
				if (null != listView) {
					return listView;
				}
			}
		}
		return null;
	}

	protected abstract void refresh();

	protected abstract void loadMore();

	@Override
	public void onRefresh() {
		bRefreshing = true;
		refresh();
	}

	@Override
	public void onLoadMore() {
		bRefreshing = true;
		loadMore();
	}

	public boolean getLvBottom() {
		return bLvBottom;
	}

	protected void setLvBottom(boolean bLvBottom) {
		this.bLvBottom = bLvBottom;
	}

	/**
	 * Load-more is offered only while newer messages exist. With the newest data shown and the
	 * list at its bottom, the next layout scrolls to the last row.
	 */
	protected void updateXListViewUi(boolean bLatest) {
		lvChat.setPullLoadEnable(!bLatest);
		lvChat.setTranscriptMode(bLatest && bLvBottom ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
				: AbsListView.TRANSCRIPT_MODE_DISABLED);
	}

	/**
	 * After a pull has been answered: the header goes back.
	 */
	protected void onLvReLoad() {
		lvChat.stopRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last row is the list footer, so showing the row before it counts as the bottom.
		bLvBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
