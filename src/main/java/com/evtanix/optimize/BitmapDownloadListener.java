/*
 * The failure hook has an empty default, so implementers need only handle success.
 */
package com.evtanix.optimize;

/**
 * 图片下载结束的通知；首页节点只关心下载成功
 */
public interface BitmapDownloadListener {

    void onBitmapDownloadComplete();

    default void onBitmapDownloadFailed() {
    }
}
