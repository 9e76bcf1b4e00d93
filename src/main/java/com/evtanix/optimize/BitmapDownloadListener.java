package com.evtanix.optimize;

/**
 * 图片下载完成的通知
 */
public interface BitmapDownloadListener {

    void onBitmapDownloadComplete();
}
