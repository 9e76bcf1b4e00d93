/*
 * Splits the text with AppUtils.split and stores each key, trimmed, with its value left untrimmed.
 */
package com.evtanix.optimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads "k=v" pairs joined by a separator ("a=1&b=2", or the pay result "resultStatus={9000};result={...}")
 * into a JSONObject of strings. A value keeps everything after the first '=', braces included; a
 * part without '=' is skipped.
 */
public class QueryStringParser {

	public static JSONObject parse(String text, String separator) {
		JSONObject obj = new JSONObject();
		// A null text or separator gives an empty object, never null.
		if (text == null || separator == null) {
			return obj;
		}
		for (String part : AppUtils.split(text, separator)) {
			int eq = part.indexOf('=');
			// eq > 0 also skips parts that start with '=', which would have an empty key; a
			// repeated key is overwritten by put, e.g. "a=1&a=2" yields a="2".
			if (eq > 0) {
				try {
					obj.put(part.substring(0, eq).trim(), part.substring(eq + 1));
				} catch (JSONException e) {
					Logger.log("QueryStringParser", "parse: " + e.getMessage(), false);
				}
			}
		}
		return obj;
	}
}
