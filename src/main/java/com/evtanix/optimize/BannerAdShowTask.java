/*
 * A Runnable whose only step is the manager's reStartShowAd, so a thread pool can run the list
 * fetch and rotation start off the caller's thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ad.HxBannerAdManager;

/**
 * 进入有广告位的页面时在线程池里取(或复用)广告列表并开始轮播
 */
public class BannerAdShowTask implements Runnable {
    final HxBannerAdManager manager;

    public BannerAdShowTask(HxBannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.reStartShowAd();
    }
}
