/*
 * Passes its arguments straight to ThemeUtil.getColor; the class holds no state and cannot be
 * instantiated.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * Theme colours of the quote table rows.
 */
public final class ResourceUtils {

	private ResourceUtils() {
	}

	public static int getColor(Context context, int colorRes) {
		return ThemeUtil.getColor(context, colorRes);
	}
}
