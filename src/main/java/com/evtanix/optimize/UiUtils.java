/*
 * Thin static wrappers that forward quote-table colour and width queries to AppUtils; the class
 * keeps no state, and its private constructor stops it from being instantiated.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * Sizes and colours of the quote table rows.
 */
public final class UiUtils {

	private UiUtils() {
	}

	/** The colour of a cell: the server's RGB, or the theme's text colour when it sent none. */
	public static int getTextColor(int color, Context context) {
		return AppUtils.getColor(color, context);
	}

	/** Width the table rows get: the screen width. */
	public static int getListWidth() {
		return AppUtils.getScreenWidth();
	}
}
