/*
 * Downloads the image of one ad page into the adapter's image cache directory. When a non-empty
 * file results, it sends message what 0 to the adapter's handler, with arg1 set to the page
 * position and obj set to the absolute file path, which is the format AdImageHandler reads.
 */
package com.evtanix.optimize;

import android.os.Handler;

import com.evtanix.android.component.NewsTouTiaoAdsView;

import java.io.File;

/**
 * 下载一页广告的图片到图片缓存目录, 成功后通知 AdImageHandler
 */
public class AdImageDownloadTask implements Runnable {
	private final NewsTouTiaoAdsView.ViewPageAdapter adapter;
	private final String fileName;
	private final NewsAdItem item;
	private final int position;

	public AdImageDownloadTask(NewsTouTiaoAdsView.ViewPageAdapter adapter, String fileName, NewsAdItem item, int position) {
		this.adapter = adapter;
		this.fileName = fileName;
		this.item = item;
		this.position = position;
	}

	@Override
	public void run() {
		// The directory is created on demand. A failed mkdirs is not checked and only shows up as
		// no downloaded file.
		File dir = new File(NewsTouTiaoAdsView.ViewPageAdapter.getImageCacheDir(adapter));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = adapter.downloadImage(dir, fileName, item.getImageUrl());
		Handler handler = NewsTouTiaoAdsView.ViewPageAdapter.getHandler(adapter);
		// Nothing is sent for a missing or empty file, or when the adapter has no handler, so the
		// page keeps the image it has.
		if (file != null && file.exists() && file.length() > 0 && handler != null) {
			handler.obtainMessage(0, position, 0, file.getAbsolutePath()).sendToTarget();
		}
	}
}
