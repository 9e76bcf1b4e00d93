/*
 * Static helpers: two pass URL work on to AppUtils, and two classify stock codes as index or
 * tradable.
 */
package com.evtanix.optimize;

/**
 * URL and stock-code helpers of the quote pages.
 */
public class UrlUtil {

	/** Adds the app's common parameters and then extra to a configured URL. */
	public static String appendParams(String url, String extra) {
		return AppUtils.processUrl(url, extra);
	}

	/** Replaces the first %s of the URL pattern with value. */
	public static String format(String pattern, String value) {
		return AppUtils.format(pattern, value);
	}

	/** Index codes: Shenzhen indexes (399xxx) and the letter codes the quote server gives indexes. */
	public static boolean isDaPan(String code) {
		// Null or empty codes are not indexes, and this check also keeps charAt(0) from failing.
		if (code == null || code.length() == 0) {
			return false;
		}
		// E.g. 399001 is true by prefix, HSI is true because it starts with a letter, 1A0001 is
		// true because a digit is followed by a letter, and 600000 is false.
		return code.startsWith("399") || Character.isLetter(code.charAt(0))
				|| (code.length() > 1 && Character.isDigit(code.charAt(0)) && Character.isLetter(code.charAt(1)));
	}

	/** A six-digit code that is not an index can be bought and sold. */
	public static boolean isTradable(String code) {
		// Codes AppUtils rejects are never tradable, and index codes are rejected here even when
		// AppUtils accepts them.
		return AppUtils.isStockCode(code) && !isDaPan(code);
	}
}
