/*
 * Runs once the server connects: it sets the manager's connected flag before calling
 * reStartShowAd, so the restart already sees the flag set.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ad.HxBannerAdManager;

/**
 * 连上服务器后: 记下已连接, 取参数和列表, 显示并下载缺少的图片
 */
public class BannerAdRefreshTask implements Runnable {
    final HxBannerAdManager manager;

    public BannerAdRefreshTask(HxBannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.isServerConnected = true;
        manager.reStartShowAd();
    }
}
