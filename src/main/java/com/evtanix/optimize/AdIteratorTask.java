/*
 * Performs one carousel step: it turns the pager one page forward with a smooth scroll, then calls
 * iteratorviews on the view.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.NewsTouTiaoAdsView;

/**
 * 轮播: 翻到下一页(最后一页之后回到第一页), 再排下一次
 */
public class AdIteratorTask implements Runnable {
	private final NewsTouTiaoAdsView view;

	public AdIteratorTask(NewsTouTiaoAdsView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ViewPager pager = NewsTouTiaoAdsView.getViewPager(view);
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		if (view.needIterator && count > 1) {
			// The modulo wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. A single
			// page, or needIterator off, leaves the page where it is.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
		}
		// Reached whether or not a page was turned; only the missing pager or adapter return above
		// skips it.
		view.iteratorviews();
	}
}
