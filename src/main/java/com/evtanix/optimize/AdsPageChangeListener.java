/*
 * Keeps an AdsYunYing in step with its pager. Only onPageSelected acts; the scroll callbacks do
 * nothing.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.AdsYunYing;

/**
 * 运营广告翻页：记下当前页，移动页码指示，并从这一页重新计时自动轮播
 */
public class AdsPageChangeListener implements ViewPager.OnPageChangeListener {

    final AdsYunYing ads;

    public AdsPageChangeListener(AdsYunYing ads) {
        this.ads = ads;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AdsYunYing.setCurrentIndex(ads, position);
        // getPageIndex is not null-checked here, so the ads view needs its indicator before any
        // page can be selected.
        AdsYunYing.getPageIndex(ads).setCurrentIndex(position);
        // invalidate redraws the ads view so the new index is shown.
        ads.invalidate();
        // While paused, the rotation is not restarted, and a page change only moves the index.
        if (!AdsYunYing.isPaused(ads)) {
            ads.iteratorviews(true);
        }
    }
}
