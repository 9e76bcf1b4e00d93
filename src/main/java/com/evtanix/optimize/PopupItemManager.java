/*
 * A process-wide singleton holding the entry list and an image cache keyed by image key. All list
 * and cache access is synchronized on the instance. isReady checks for entries and isEnabled
 * checks only the flag value, so the two answers are independent.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The configured entries of the market more-popup and their images. Shown only when entries were
 * configured and the feature flag "hangqing_more_items" is on (10000).
 */
public final class PopupItemManager {

	private static final PopupItemManager INSTANCE = new PopupItemManager();
	private final ArrayList items = new ArrayList();
	private final HashMap images = new HashMap();

	private PopupItemManager() {
	}

	public static PopupItemManager getInstance() {
		return INSTANCE;
	}

	public synchronized boolean isReady() {
		return !items.isEmpty();
	}

	public boolean isEnabled() {
		ConfigReader flags = AppHolder.getFeatureFlags();
		return flags != null && flags.getInt("hangqing_more_items", 0) == 10000;
	}

	public synchronized ArrayList getItems() {
		// A shallow copy taken under the lock; changes made to it do not reach the stored list.
		return new ArrayList(items);
	}

	/** The cached image of a key, null when none was loaded (the page shows its default). */
	public synchronized Bitmap loadBitmap(String key) {
		return (Bitmap) images.get(key);
	}
}
