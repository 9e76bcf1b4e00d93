/*
 * Background job queued by FirstPageImageLoader.loadBitmap. It downloads one URL and, if
 * saveToDisk is set, writes it to filePath. It then stores the bitmap in BitmapLoader's memory
 * cache under cacheKey while holding that cache's lock, and notifies the listener.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;

class BitmapDownloadTask2 implements Runnable {

	final FirstPageImageLoader loader;
	final String url;
	final boolean saveToDisk;
	final Context context;
	final String filePath;
	final String cacheKey;
	final BitmapDownloadListener listener;

	BitmapDownloadTask2(FirstPageImageLoader firstpageimageloader,
			String s, boolean flag, Context context1,
			String s1, String s2,
			BitmapDownloadListener bitmapdownloadlistener) {
		loader = firstpageimageloader;
		url = s;
		saveToDisk = flag;
		context = context1;
		filePath = s1;
		cacheKey = s2;
		listener = bitmapdownloadlistener;
	}

	@Override
	public void run() {
		Bitmap bitmap = AppUtils.downloadBitmap(url);
		if (bitmap != null && saveToDisk) {
			Context context1 = context;
			loader.ensureCacheDir(context1);
			AppUtils.saveBitmap(bitmap, filePath, context);
		} else {
			// On a failed download or a memory-only request, the path leaves the loader's pending
			// set, so a later loadBitmap can queue it again.
			loader.pendingUrls.remove(filePath);
		}
		if (bitmap != null) {
			Object obj = BitmapLoader.getInstance().getCacheLock();
			synchronized (obj){
				BitmapLoader.getInstance().cacheBitmap(cacheKey, bitmap);
			}
			if (listener != null)
				listener.onBitmapDownloadComplete();
		}
	}
}
