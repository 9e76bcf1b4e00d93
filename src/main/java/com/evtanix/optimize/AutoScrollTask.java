/*
 * Moves the ads pager forward by one page with a smooth scroll, wrapping from the last page to the
 * first.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AdsYunYing;

/**
 * 运营广告的自动轮播：翻到下一页（最后一页后回到第一页），翻页监听再排下一次
 */
public class AutoScrollTask implements Runnable {

    final AdsYunYing ads;

    public AutoScrollTask(AdsYunYing ads) {
        this.ads = ads;
    }

    @Override
    public void run() {
        // Nothing moves while paused or before the views exist; a single view leaves nowhere to
        // go.
        if (AdsYunYing.isPaused(ads) || AdsYunYing.getDisplayViews(ads) == null) {
            return;
        }
        int count = AdsYunYing.getDisplayViews(ads).size();
        if (count > 1) {
            // With 4 views and current index 3, (3 + 1) % 4 gives 0.
            AdsYunYing.getViewPager(ads).setCurrentItem((AdsYunYing.getCurrentIndex(ads) + 1) % count, true);
        }
    }
}
