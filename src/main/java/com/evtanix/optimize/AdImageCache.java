/*
 * Caches ad images in two tiers. The first is an in-memory store held by BitmapLoader, keyed by a
 * name derived from the image URL; the second is files in a folder under the app cache directory.
 * getBitmap checks memory first, then decodes the file at the cache path and promotes it to
 * memory. downloadBitmap hands a missing image to BitmapDownloadTask on the shared thread pool,
 * which writes the file and fills memory. Every path derives the key through toFileName and the
 * folder through getCacheDirPath, so one URL always maps to the same key and file.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public class AdImageCache {
    private static AdImageCache instance = null;
    
    // 已提交下载的图片路径，避免重复下载
    Set downloadingPaths = new HashSet();

    private AdImageCache() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AdImageCache getInstance() {
        if (instance == null) {
            instance = new AdImageCache();
        }
        return instance;
    }

    private Bitmap loadBitmapFromDisk(Context ctx, String fullPath) {
        Bitmap bitmap = null;
        // The fallback decoder runs only when the primary one returns null. If both fail, for
        // example because the file is absent, null is returned.
        bitmap = AppUtils.decodeBitmapFile(fullPath, ctx);
        if (bitmap == null)
            bitmap = AppUtils.decodeBitmapFileFallback(fullPath, ctx);
        return bitmap;
    }

    /**
     * The name is the MD5 digest of the URL's bytes in the platform default charset, with each
     * digest byte appended as its signed decimal value (a byte of -1 adds "-1") and ".png" at the
     * end. If the digest cannot be created, the raw URL is returned unchanged.
     */
    private String hashFileName(String url) {
        String md5Name = url;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(url.getBytes());
            byte[] hashBytes = md.digest();
            StringBuffer sb = new StringBuffer();
            for (byte hash : hashBytes) {
                sb.append(hash);
            }
            md5Name = sb.toString() + ".png";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5Name;
    }

    public Bitmap getBitmap(Context ctx, String imgUrl) {
        Bitmap bitmap = null;
        // A null context or a null or empty URL returns null without touching either tier.
        if (ctx != null && imgUrl != null && !"".equals(imgUrl)) {
            String imgKey = toFileName(imgUrl);
            bitmap = BitmapLoader.getInstance().getBitmap(imgKey);
            if (bitmap == null) {
                String imgPath = getCacheDirPath(ctx) + imgKey;
                Bitmap tempBitmap = loadBitmapFromDisk(ctx, imgPath);
                if (tempBitmap != null) {
                    BitmapLoader.getInstance().putBitmap(imgKey, tempBitmap);
                    // Reads back through the loader after storing, so the caller gets whatever the
                    // loader holds for the key.
                    bitmap = BitmapLoader.getInstance().getBitmap(imgKey);
                }
            }
        }
        return bitmap;
    }

    public String getCacheDirPath(Context ctx) {
        // Ends with a separator so that a name from toFileName can be appended directly.
        return ctx.getCacheDir() + File.separator + "jfcentre_adimages"
                + File.separator;
    }

    public String toFileName(String imgUrl) {
        return hashFileName(imgUrl);
    }

    public void downloadBitmap(Context ctx, String imgUrl,
        BitmapDownloadListener listener, boolean isSaveDisk) {
        if (ctx != null && imgUrl != null && !"".equals(imgUrl)) {
            Log.e("TAG", "downLoadBitmap");
            String imgKey = toFileName(imgUrl);
            String imgPath = getCacheDirPath(ctx) + imgKey;
            // A null listener means no task is queued at all. The pending-path check keeps a
            // second call for the same URL from queuing a duplicate task.
            if (listener != null && !downloadingPaths.contains(imgPath)) {
                downloadingPaths.add(imgPath);
                ThreadPool.getExecutor().execute(
                    new BitmapDownloadTask(this, imgUrl, isSaveDisk, ctx,
                        imgPath, imgKey, listener));
            }
        }
    }

    public void ensureCacheDir(Context ctx) {
        if (ctx != null) {
            File fp = new File(getCacheDirPath(ctx));

            // mkdirs also creates missing parent folders; its result is not checked.
            if (!fp.exists()) {
                fp.mkdirs();
            }
        }
    }
}
