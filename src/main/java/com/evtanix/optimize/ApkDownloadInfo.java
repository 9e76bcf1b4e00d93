/*
 * Bean filled by AppUtils.createDownloadInfo and read by AppUtils.startDownload. That method uses
 * the URL's last path segment when fileName is null, and skips the title when it is null. It
 * always saves into the public download directory, whatever savePath holds.
 */
package com.evtanix.optimize;

/**
 * One file to download (an APK or an image): source URL, target directory and file name, and the
 * title shown while it downloads.
 */
public class ApkDownloadInfo {

	private String url;
	private String fileName;
	private String savePath;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
