/*
 * Writes the first visible position into page.selectedIndex only when scrolling comes to rest.
 * onScroll ignores movement in progress, so positions passed mid-scroll are never recorded.
 */
package com.evtanix.optimize;

import android.widget.AbsListView;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * Keeps the page's first visible row, so the page returns to it at the next onForeground.
 */
public class ScrollListener implements AbsListView.OnScrollListener {

	private final ExpandablePage page;

	public ScrollListener(ExpandablePage page) {
		this.page = page;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			page.selectedIndex = view.getFirstVisiblePosition();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
