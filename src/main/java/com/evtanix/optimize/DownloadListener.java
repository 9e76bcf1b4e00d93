/*
 * Both callbacks name the file by its server path; progress reports the bytes received so far
 * against the total size in bytes.
 */
package com.evtanix.optimize;

/**
 * Hears the progress and the end of a file download.
 */
public interface DownloadListener {

	void onDownloadProgress(String serverFilePath, long downloadSize, long fileSize);

	void onDownloadfinish(String serverFilePath, String saveFilePath);
}
