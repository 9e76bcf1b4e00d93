package com.evtanix.optimize;

/**
 * 节点图标下载完成的通知
 */
public interface IconLoadListener {

    void onBitmapDownloadComplete();
}
