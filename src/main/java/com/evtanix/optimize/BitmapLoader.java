/*
 * A process-wide singleton that caches decoded bitmaps under string keys: resource keys start with
 * res:, and file bitmaps use their path. Each load checks the cache first and decodes through
 * BitmapFactory only on a miss. Group loads also record their key in groups, so releaseBitmaps can
 * remove and recycle them together. Entries are soft references, so the garbage collector may
 * clear them, and a later load then decodes again.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared bitmap cache: key to SoftReference of the bitmap. Bitmaps loaded for a page carry a group
 * key (e.g. the page's layout id), so releaseBitmaps(group) frees them all when the page goes.
 * Callers that walk or fill the cache lock on getCache().
 */
public class BitmapLoader {

	private static BitmapLoader instance;
	/**
	 * Both maps are guarded by the monitor of the cache object, the same object getCacheLock
	 * returns.
	 */
	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final HashMap<Integer, List<String>> groups = new HashMap<Integer, List<String>>();

	public static synchronized BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	public HashMap getCache() {
		return cache;
	}

	public Object getCacheLock() {
		return cache;
	}

	/** The cached bitmap, or null when absent, collected or recycled. */
	public Bitmap getBitmap(String key) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(key);
			Bitmap b = ref != null ? ref.get() : null;
			// A recycled bitmap counts as missing, so this method never returns one.
			return b != null && !b.isRecycled() ? b : null;
		}
	}

	public void putBitmap(String key, Bitmap bitmap) {
		// Null keys and failed decodes are not stored, so a failing load is tried again on every
		// call.
		if (key == null || bitmap == null) {
			return;
		}
		synchronized (cache) {
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	public void cacheBitmap(String key, Bitmap bitmap) {
		putBitmap(key, bitmap);
	}

	/** A drawable resource, decoded once and kept in the cache. */
	public Bitmap loadResourceBitmap(Context context, int resId) {
		String key = "res:" + resId;
		Bitmap b = getBitmap(key);
		if (b == null && context != null) {
			b = BitmapFactory.decodeResource(context.getResources(), resId);
			putBitmap(key, b);
		}
		return b;
	}

	/** A drawable resource loaded for the group; releaseBitmaps(group) frees it. */
	public Bitmap getBitmap(Context context, int group, int resId) {
		// The group is part of the key, so one resource loaded for two groups is decoded and
		// cached twice, and each copy is freed with its own group.
		String key = "res:" + group + ":" + resId;
		Bitmap b = getBitmap(key);
		if (b == null && context != null) {
			b = BitmapFactory.decodeResource(context.getResources(), resId);
			if (b != null) {
				// Storing the bitmap and recording its key under one lock keeps releaseBitmaps
				// from running between the two steps.
				synchronized (cache) {
					putBitmap(key, b);
					List<String> keys = groups.get(group);
					if (keys == null) {
						keys = new ArrayList<String>();
						groups.put(group, keys);
					}
					keys.add(key);
				}
			}
		}
		return b;
	}

	/** An image file, decoded once and kept in the cache under its path. */
	public Bitmap loadBitmap(String path) {
		if (path == null) {
			return null;
		}
		Bitmap b = getBitmap(path);
		if (b == null) {
			b = BitmapFactory.decodeFile(path);
			putBitmap(path, b);
		}
		return b;
	}

	/** Drops and recycles every bitmap loaded for the group. */
	public void releaseBitmaps(int group) {
		synchronized (cache) {
			List<String> keys = groups.remove(group);
			if (keys == null) {
				return;
			}
			for (String key : keys) {
				SoftReference<Bitmap> ref = cache.remove(key);
				Bitmap b = ref != null ? ref.get() : null;
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}
}
