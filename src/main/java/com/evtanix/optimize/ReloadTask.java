/*
 * Rebuilds the ads display: it clears the shown views, calls buildDisplay, makes the view visible
 * if anything was built, and then notifies the adapter.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AdsYunYing;

/**
 * 广告图片下载完成后，在界面线程用已有的图片重建广告页
 */
public class ReloadTask implements Runnable {

    final AdsYunYing ads;

    public ReloadTask(AdsYunYing ads) {
        this.ads = ads;
    }

    @Override
    public void run() {
        if (AdsYunYing.getDisplayViews(ads) == null) {
            return;
        }
        AdsYunYing.getDisplayViews(ads).clear();
        ads.buildDisplay();
        // An empty result leaves the visibility as it was; this task never hides the view.
        if (AdsYunYing.getDisplayViews(ads).size() > 0) {
            ads.setVisibility(android.view.View.VISIBLE);
        }
        AdsYunYing.getAdapter(ads).notifyDataSetChanged();
    }
}
