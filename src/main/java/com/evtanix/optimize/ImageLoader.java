package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by URL on the thread pool into ImageViews, keeping the decoded bitmaps in memory.
 * An image that can't be fetched leaves the view as it is.
 */
public class ImageLoader {

	private final Context context;
	private Map<String, Bitmap> cache;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void init() {
		if (cache == null) {
			cache = new HashMap<String, Bitmap>();
		}
	}

	public void display(final String url, final ImageView view) {
		if (url == null || url.length() == 0) {
			return;
		}
		init();
		Bitmap cached;
		synchronized (cache) {
			cached = cache.get(url);
		}
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setTag(url);
		ThreadPool.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				HttpResponse response = HttpClient.get(url, null, true);
				if (response == null || response.contentBytes == null) {
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeByteArray(response.contentBytes, 0, response.contentBytes.length);
				if (bitmap == null) {
					return;
				}
				synchronized (cache) {
					cache.put(url, bitmap);
				}
				view.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
