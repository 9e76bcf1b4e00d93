/*
 * Listener contract with four callbacks: finished with URL and file path, progress with a waiting
 * flag and byte counts, stopped, and error with a message.
 */
package com.evtanix.optimize;

/**
 * Progress of a file download started through ImageRequestManager.
 */
public interface OnNotifyDownloadListener {

	void onNotifyfinish(String downUrl, String filePath);

	void onNotifyProgress(String downUrl, boolean isWaiting, long totalCount, long currentCount);

	void onNotifyStoped();

	void onNotifyDownLoadError(String errorStr);
}
