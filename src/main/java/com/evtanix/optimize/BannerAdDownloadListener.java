/*
 * Drives a one-at-a-time download queue held in the manager's needLoadImgList: each image that
 * finishes or fails is removed from the head, and then the manager starts the next one.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ad.HxBannerAdManager;

/**
 * 广告图片逐个下载: 一张结束(成功或失败)后移出队列, 还没在轮播时试着开始显示, 再下载下一张
 */
public class BannerAdDownloadListener implements OnNotifyDownloadListener {
    final HxBannerAdManager manager;

    public BannerAdDownloadListener(HxBannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNotifyfinish(String downUrl, String filePath) {
        // The head is removed first so that startDownLoadImg sees the next image; a finished image
        // may also start the carousel if none is showing.
        next();
        if (!manager.isBannerAdShowing) {
            manager.checkAndExecutorShowAd();
        }
        manager.startDownLoadImg();
    }

    @Override
    public void onNotifyProgress(String downUrl, boolean isWaiting, long totalCount, long currentCount) {
    }

    @Override
    public void onNotifyStoped() {
    }

    @Override
    public void onNotifyDownLoadError(String errorStr) {
        // A failed image is skipped, and nothing is shown for it.
        next();
        manager.startDownLoadImg();
    }

    /**
     * The guard leaves an empty queue untouched.
     */
    private void next() {
        if (!manager.needLoadImgList.isEmpty()) {
            manager.needLoadImgList.remove(0);
        }
    }
}
