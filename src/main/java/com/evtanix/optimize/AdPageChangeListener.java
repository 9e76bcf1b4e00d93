/*
 * Keeps a NewsTouTiaoAdsView in step with its pager. Each selected page becomes the view's current
 * index and moves the page indicator. The two scroll callbacks are required by the interface and
 * do nothing.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.NewsTouTiaoAdsView;
import com.evtanix.android.component.PageIndex;

/**
 * 翻页时记下当前页并移动指示点
 */
public class AdPageChangeListener implements ViewPager.OnPageChangeListener {
	private final NewsTouTiaoAdsView view;

	public AdPageChangeListener(NewsTouTiaoAdsView view) {
		this.view = view;
	}

	@Override
	public void onPageSelected(int position) {
		// The index is stored before the indicator is told, so a view without an indicator still
		// records the page.
		NewsTouTiaoAdsView.setCurrentIndex(view, position);
		PageIndex index = NewsTouTiaoAdsView.getPageIndex(view);
		if (index != null) {
			index.notifyPageChanged(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
