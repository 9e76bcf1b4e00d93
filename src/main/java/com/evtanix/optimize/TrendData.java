/*
 * Turns a JSON array of {date, value} objects into two parallel lists that stay index-aligned:
 * each object adds exactly one date and one value, so dates.get(i) belongs to values.get(i).
 */
package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A fund's net value trend: dates (yyyyMMdd) and values, oldest first, read from a JSON list of
 * {date, value}; a value that is no number is a gap (null).
 */
public class TrendData {

	public final List<String> dates = new ArrayList<String>();
	public final List<Float> values = new ArrayList<Float>();

	public static TrendData parse(String json) {
		TrendData data = new TrendData();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// Entries that are not objects are skipped whole, adding to neither list, so the
				// two lists keep the same length.
				if (obj == null) {
					continue;
				}
				data.dates.add(obj.optString("date"));
				// A missing or non-numeric value falls back to NaN and is stored as null; a
				// missing date is stored as an empty string.
				float v = (float) obj.optDouble("value", Double.NaN);
				data.values.add(Float.isNaN(v) ? null : Float.valueOf(v));
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged; the rows read before the failure are still returned,
			// so the result can be partial or empty but is never null.
			Logger.error("TrendData", "parse: " + e.getMessage());
		}
		return data;
	}
}
