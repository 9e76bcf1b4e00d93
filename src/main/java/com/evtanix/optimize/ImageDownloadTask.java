/*
 * Takes a page's image URLs and hands each one that is not yet in the owner's image cache
 * directory and not already pending to ImageRequestManager. The download is saved under its
 * extracted file name, and its ImageRequestListener takes that name off the pending set again.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.NewsTouTiao;

import java.io.File;

/**
 * 为一页新闻里本地还没有的图片排队下载(按文件名去重)
 */
public class ImageDownloadTask implements Runnable {
	final NewsTouTiao owner;
	final String[] images;

	public ImageDownloadTask(NewsTouTiao owner, String[] images) {
		this.owner = owner;
		this.images = images;
	}

	@Override
	public void run() {
		String dir = NewsTouTiao.getImageCachePath(owner);
		for (String url : images) {
			if (url == null || url.trim().length() == 0) {
				continue;
			}
			String name = NewsTouTiao.extractFileNameFrom(owner, url);
			if (name == null || name.length() == 0 || new File(dir, name).exists()
					|| NewsTouTiao.getPendingImageNames(owner).contains(name)) {
				continue;
			}
			// The name is marked pending before the download starts, so a repeated name later in
			// this array, or in a later page, is skipped.
			NewsTouTiao.getPendingImageNames(owner).add(name);
			ApkDownloadInfo info = new ApkDownloadInfo();
			info.setSavePath(dir);
			info.setUrl(url);
			info.setFileName(name);
			ImageRequestManager.getInstance().download(info, new ImageRequestListener(owner, name));
		}
	}
}
