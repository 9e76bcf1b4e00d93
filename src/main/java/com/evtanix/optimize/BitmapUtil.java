/*
 * Decodes a drawable resource and, when both target sides are positive, returns a filtered copy
 * scaled by Bitmap.createScaledBitmap.
 */
package com.evtanix.optimize;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps from resources, scaled to a given size.
 */
public class BitmapUtil {

	/** The drawable resId scaled to width x height; unscaled when a side is 0, null when it can't be decoded. */
	public static Bitmap createBitmap(Resources res, int resId, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
