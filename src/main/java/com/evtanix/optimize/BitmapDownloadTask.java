/*
 * Fetches one image on a pool thread, optionally saves it to the cache file, stores it in the
 * memory cache under its key and then reports success or failure to the listener.
 * AdImageCache.downloadBitmap queues it, and every value it needs is captured at construction.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;

class BitmapDownloadTask implements Runnable {
    final AdImageCache owner;
    final String imgUrl;
    final boolean isSaveDisk;
    final Context ctx;
    final String imgPath;
    final String imgKey;
    final BitmapDownloadListener listener;

    BitmapDownloadTask(AdImageCache owner, String imgUrl, boolean isSaveDisk,
        Context ctx, String imgPath, String imgKey,
        BitmapDownloadListener listener) {
        this.owner = owner;
        this.imgUrl = imgUrl;
        this.isSaveDisk = isSaveDisk;
        this.ctx = ctx;
        this.imgPath = imgPath;
        this.imgKey = imgKey;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap b = AppUtils.downloadBitmap(imgUrl);
        // Only a successful download with saving requested keeps the path in the owner's pending
        // set. Every other outcome removes it, so the URL can be requested again.
        if (b != null && isSaveDisk) {
            owner.ensureCacheDir(ctx);
            AppUtils.saveBitmap(b, imgPath, ctx);
        } else {
            owner.downloadingPaths.remove(imgPath);
        }

        if (b != null) {
            // Locking the loader's cache object serializes this insert with other code that
            // synchronizes on the same object. The listener callbacks below run on the pool
            // thread.
            synchronized (BitmapLoader.getInstance().getCache()) {
                BitmapLoader.getInstance().putBitmap(imgKey, b);
            }
            if (listener != null) {
                listener.onBitmapDownloadComplete();
            }
        } else {
            if (listener != null) {
                listener.onBitmapDownloadFailed();
            }
        }
    }
}
