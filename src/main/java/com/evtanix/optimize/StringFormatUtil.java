/*
 * Static helpers that turn raw server texts into display texts; each one falls back to the input
 * (or "" for null) when the text is not a date or a number, so callers never get null.
 */
package com.evtanix.optimize;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Texts of the finance product pages: dates as yyyy-MM-dd, numbers without trailing zeros.
 */
public class StringFormatUtil {

	/** yyyyMMdd, a real date. */
	public static boolean isDate(String s) {
		// Cheap shape check first: exactly eight digits, so "2015-03-12" or "2015312" fail before
		// any parsing.
		if (s == null || !s.matches("\\d{8}")) {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible days, e.g. 20150230 fails instead of rolling over into
		// March.
		f.setLenient(false);
		try {
			f.parse(s);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/** 20150312 becomes 2015-03-12; any other text comes back unchanged, null as "". */
	public static String formatDate(String s) {
		if (s == null) {
			return "";
		}
		s = s.trim();
		return isDate(s) ? s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6) : s;
	}

	/** 1.0500 becomes 1.05; a text that is not a number comes back unchanged, null as "". */
	public static String formatNumber(String s) {
		BigDecimal d = parse(s);
		return d == null ? (s == null ? "" : s) : plain(d);
	}

	/** An amount in yuan; 10000 and more are shown in 万 (50000 becomes 5万). */
	public static String formatAmount(String s) {
		BigDecimal d = parse(s);
		if (d == null) {
			return s == null ? "" : s;
		}
		BigDecimal wan = new BigDecimal(10000);
		// Example: 123456 gives 12.3456万, -20000 gives -2万 because the test uses abs, and 9999.5
		// stays 9999.5; dividing by 10000 always terminates, so divide needs no rounding mode.
		return d.abs().compareTo(wan) >= 0 ? plain(d.divide(wan)) + "万" : plain(d);
	}

	private static BigDecimal parse(String s) {
		try {
			return s == null ? null : new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String plain(BigDecimal d) {
		// Zero in any scale, e.g. "0.00", is given as "0"; otherwise 100 stays "100" because
		// toPlainString writes out the 1E+2 that stripping leaves.
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}
}
