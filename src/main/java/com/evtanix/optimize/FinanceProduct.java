/*
 * Wraps one JSON object as an ordered map from key to string, so each getter is a map lookup by a
 * fixed key and returns null when the key is absent or holds JSON null. parseList accepts either
 * an array or a single object and keeps only the object elements. columnTitles is a static map
 * shared by every user.
 */
package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One finance product of the XiNan lists and details (bank, trust and XiNan products), read from a
 * JSON object of the finance back-end; the fields keep the server's text.
 */
public class FinanceProduct {

	/** Columns of the product table: JSON field -> header, in display order. */
	public static final LinkedHashMap<String, String> columnTitles = new LinkedHashMap<String, String>();

	static {
		// The LinkedHashMap keeps insertion order, and that order is the column order: name first,
		// risk level last.
		columnTitles.put("name", "产品名称");
		columnTitles.put("code", "产品代码");
		columnTitles.put("unitNav", "单位净值");
		columnTitles.put("totalNav", "累计净值");
		columnTitles.put("navDate", "净值日期");
		columnTitles.put("riskLevel", "风险等级");
	}

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	/** The products of a JSON list (or of a single object); empty when the text holds none. */
	public static List<FinanceProduct> parseList(String json) {
		List<FinanceProduct> list = new ArrayList<FinanceProduct>();
		if (json == null) {
			return list;
		}
		try {
			String text = json.trim();
			// Text that does not start with [ is parsed as one object and wrapped in a one-element
			// array, so both shapes go through the same loop.
			JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject gives null for elements that are not objects, such as numbers, and
				// those elements are skipped.
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					list.add(new FinanceProduct(obj));
				}
			}
		} catch (JSONException e) {
			// Parsing happens before the loop, so malformed text gives an empty list and a log
			// entry.
			Logger.error("FinanceProduct", "parseList: " + e.getMessage());
		}
		return list;
	}

	public FinanceProduct(JSONObject obj) {
		for (Iterator<String> it = obj.keys(); it.hasNext();) {
			String key = it.next();
			Object value = obj.opt(key);
			// JSONObject.NULL is stored as Java null, so a getter cannot tell a null value from a
			// missing key; numbers and nested values keep their toString text, e.g. 3.5 becomes
			// "3.5".
			fields.put(key, value == null || value == JSONObject.NULL ? null : value.toString());
		}
	}

	private String get(String key) {
		return fields.get(key);
	}

	public String getId() { return get("id"); }
	public String getCode() { return get("code"); }
	public String getName() { return get("name"); }
	public String getStatus() { return get("status"); }
	public String getRate() { return get("rate"); }
	public String getTerm() { return get("term"); }
	public String getRiskLevel() { return get("riskLevel"); }
	public String getMinAmount() { return get("minAmount"); }
	public String getValueDate() { return get("valueDate"); }
	public String getExpireDate() { return get("expireDate"); }
	public String getIssueStartDate() { return get("issueStartDate"); }
	public String getIssueEndDate() { return get("issueEndDate"); }
	public String getUnitNav() { return get("unitNav"); }
	public String getTotalNav() { return get("totalNav"); }
	public String getNavDate() { return get("navDate"); }
	public String getFloatingIncome() { return get("floatingIncome"); }
	public String getFdsy() { return get("fdsy"); }
	public String getProductType() { return get("productType"); }
	public String getRemark() { return get("remark"); }
	public String getFirstDetail() { return get("detail1"); }
	public String getSecondDetail() { return get("detail2"); }
	public String getThirdDetail() { return get("detail3"); }
	public String getFourthDetail() { return get("detail4"); }
	public String getFifthDetail() { return get("detail5"); }
	public String getSixthDetail() { return get("detail6"); }
	public String getSeventhDetail() { return get("detail7"); }

	@Override
	public String toString() {
		// Returns the name, which may be null; an ArrayAdapter of products therefore lists them by
		// name.
		return getName();
	}
}
