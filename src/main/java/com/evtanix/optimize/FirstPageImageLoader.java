/*
 * Process-wide front for first-page images, keyed by an MD5 digest of the URL. loadBitmap checks
 * BitmapLoader's memory cache, then the firstpage file under that key (falling back to an asset).
 * Only after both miss, and only when a listener is given, does it queue one BitmapDownloadTask2
 * per path, tracked in pendingUrls. preloadBitmaps and downloadBitmaps fill disk and memory for
 * EntryItem lists ahead of display.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;

import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FirstPageImageLoader {

	private static FirstPageImageLoader instance = null;
	/**
	 * Holds the relative cache paths with a download in flight; BitmapDownloadTask2 removes
	 * entries from it.
	 */
	Set pendingUrls;

	private FirstPageImageLoader() {
		pendingUrls = new HashSet();
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized FirstPageImageLoader getInstance() {
		if (instance == null)
			instance = new FirstPageImageLoader();
		return instance;
	}

	// Cache file name built from the MD5 digest of the URL; falls back to the URL itself
	private String toCacheFileName(String s) {
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			byte input[] = s.getBytes();
			messagedigest.update(input);
			byte digest[] = messagedigest.digest();
			StringBuffer stringbuffer = new StringBuffer();
			byte bytes[] = digest;
			int length = bytes.length;
			for (int j = 0; j < length; j++) {
				// Each byte is appended as a signed decimal number, so the name length varies;
				// bytes 12 and -3 append "12-3".
				int k = bytes[j];
				stringbuffer.append(k);
			}

			return stringbuffer.toString() + ".png";
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// If MD5 fails, the raw URL itself becomes the key.
		return s;
	}

	private Bitmap loadBitmapFromDisk(Context context, String s) {
		Bitmap bitmap = AppUtils.readBitmap(s, context);
		return bitmap == null ? AppUtils.readAssetBitmap(s, context) : bitmap;
	}

	public Bitmap loadBitmap(Context context, String s,
			BitmapDownloadListener bitmapdownloadlistener, boolean flag) {
		Bitmap bitmap;
		// A null context or a null or empty URL returns null without touching any cache.
		if (context != null && s != null && !"".equals(s)) {
			String cacheKey = toCacheFileName(s);
			bitmap = BitmapLoader.getInstance().getBitmap(cacheKey);
			if (bitmap == null) {
				String path = "firstpage" + File.separator + cacheKey;
				Bitmap diskBitmap = loadBitmapFromDisk(context, path);
				if (diskBitmap != null) {
					BitmapLoader.getInstance().cacheBitmap(cacheKey, diskBitmap);
					// The bitmap is read back from the cache instead of returning diskBitmap, so
					// the caller gets what the cache holds under the key.
					bitmap = BitmapLoader.getInstance().getBitmap(cacheKey);
				} else {
					// Without a listener nothing is downloaded, and a pending path is not queued
					// twice. Either way the call returns null until the task fills the cache.
					if (bitmapdownloadlistener != null
							&& !pendingUrls.contains(path)) {
						pendingUrls.add(path);
						ThreadPool.getExecutor().execute(new BitmapDownloadTask2(
								this, s, flag, context, path, cacheKey,
								bitmapdownloadlistener));
					}
					bitmap = null;
				}
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	public void ensureCacheDir(Context context) {
		if (context != null) {
			File file = new File(context.getCacheDir().getAbsolutePath()
					+ File.separator + "firstpage");
			if (!file.exists())
				file.mkdirs();
		}
	}

	/**
	 * Reads only from disk, never the network; missing files are skipped.
	 */
	public void preloadBitmaps(ArrayList arraylist) {
		if (arraylist != null && arraylist.size() != 0) {
			for (EntryItem entry : (ArrayList<EntryItem>) arraylist) {
				if (entry.iconUrl != null && !"".equals(entry.iconUrl)) {
					String s = toCacheFileName(entry.iconUrl);
					String s1 = "firstpage" + File.separator + s;
					Bitmap bitmap1 = loadBitmapFromDisk(
							HexinApplication.getInstance(), s1);
					if (bitmap1 != null) {
						synchronized (BitmapLoader.getInstance().getCacheLock()) {
							BitmapLoader.getInstance().cacheBitmap(s, bitmap1);
						}
					}
				}
				if (entry.hotUrl != null && !"".equals(entry.hotUrl)) {
					String s2 = toCacheFileName(entry.hotUrl);
					String s3 = "firstpage" + File.separator + s2;
					Bitmap bitmap2 = loadBitmapFromDisk(
							HexinApplication.getInstance(), s3);
					if (bitmap2 != null) {
						synchronized (BitmapLoader.getInstance().getCacheLock()) {
							BitmapLoader.getInstance().cacheBitmap(s2, bitmap2);
						}
					}
				}
			}
		}
	}

	public boolean isCached(Context context, String s) {
		if (s != null && !"".equals(s)) {
			s = toCacheFileName(s);
			return AppUtils.fileExists(context, "firstpage" + File.separator + s);
		}
		return false;
	}

	/**
	 * Returns false for a null or empty list. It also stops with false at the first entry whose
	 * icon URL is empty or whose icon download fails, and entries saved before that stay saved. A
	 * failed hot download is ignored. With flag true, bitmaps also go into memory.
	 */
	public boolean downloadBitmaps(ArrayList arraylist, boolean flag) {
		if (arraylist != null && arraylist.size() != 0) {
			for (EntryItem entry : (ArrayList<EntryItem>) arraylist) {
				if (entry.iconUrl == null || "".equals(entry.iconUrl))
					return false;
				String s = toCacheFileName(entry.iconUrl);
				String s1 = "firstpage" + File.separator + s;
				Bitmap t = AppUtils.downloadBitmap(entry.iconUrl);
				if (t == null)
					return false;
				ensureCacheDir(HexinApplication.getInstance());
				AppUtils.saveBitmap(t, s1, HexinApplication.getInstance());
				if (flag) {
					synchronized (BitmapLoader.getInstance().getCacheLock()) {
						BitmapLoader.getInstance().cacheBitmap(s, t);
					}
				}
				if (entry.hotUrl != null && !"".equals(entry.hotUrl)) {
					String s2 = toCacheFileName(entry.hotUrl);
					String s3 = "firstpage" + File.separator + s2;
					Bitmap t1 = AppUtils.downloadBitmap(entry.hotUrl);
					if (t1 != null) {
						ensureCacheDir(HexinApplication.getInstance());
						AppUtils.saveBitmap(t1, s3, HexinApplication.getInstance());
						if (flag) {
							synchronized (BitmapLoader.getInstance().getCacheLock()) {
								BitmapLoader.getInstance().cacheBitmap(s2, t1);
							}
						}
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
