/*
 * request() runs the loader on ThreadPool. The run downloads the list, parses each entry with
 * RecommendItem.fromJson and drops nameless ones, hands the list to the callback, then downloads
 * the icons one at a time into a map with its own lock and notifies after each. The callback field
 * is volatile and copied into a local before each use, so clearCallback from another thread stops
 * further notices without a call on null. getIcon returns null until that icon is stored.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the recommended-app list from the server, then the icons, on a worker thread, and tells
 * the callback of each.
 */
public class RecommendLoader implements Runnable {

	private final Context context;
	private final HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();
	private volatile RecommendLoadCallback callback;

	public RecommendLoader(Context context) {
		this.context = context;
	}

	public static String getListUrl() {
		return ServerSettings.httpBase() + "/recommend/apps";
	}

	public void setCallback(RecommendLoadCallback callback) {
		this.callback = callback;
	}

	public void clearCallback() {
		callback = null;
	}

	public void request() {
		ThreadPool.getInstance().execute(this);
	}

	/** The icon once loaded, else null. */
	public Bitmap getIcon(RecommendItem item) {
		synchronized (icons) {
			return item.getIconUrl() == null ? null : icons.get(item.getIconUrl());
		}
	}

	@Override
	public void run() {
		List<RecommendItem> items = new ArrayList<RecommendItem>();
		try {
			JSONArray array = new JSONArray(AppUtils.requestUrl(getListUrl()));
			for (int i = 0; i < array.length(); i++) {
				RecommendItem item = RecommendItem.fromJson(array.getJSONObject(i));
				if (item != null) {
					items.add(item);
				}
			}
		} catch (Exception e) {
			Logger.log("AM_SETTING", "recommend list: " + e.getMessage(), false);
			// Any failure, an unparsable list included, ends the run before the callback hears
			// anything.
			return;
		}
		// With no callback set at this point, no icons are downloaded either.
		RecommendLoadCallback cb = callback;
		if (cb == null) {
			return;
		}
		cb.onListLoaded(items);
		for (RecommendItem item : items) {
			Bitmap bmp = item.getIconUrl() == null ? null : AppUtils.downloadBitmap(item.getIconUrl());
			if (bmp != null) {
				synchronized (icons) {
					icons.put(item.getIconUrl(), bmp);
				}
				cb = callback;
				if (cb != null) {
					cb.onIconLoaded();
				}
			}
		}
	}
}
