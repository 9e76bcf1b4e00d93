/*
 * Every field of a back-end JSON object is kept as a string in a per-instance map, so each getter
 * is a plain key lookup, and a missing key and a JSON null both read as null. parseList accepts an
 * array or a single object and never throws on bad JSON, and parseCompanies filters its result.
 * The static tables are built once at class load: they pair JSON field names with headers for the
 * fund table, and give each expandable info item its labels and a content URL derived from
 * ServerSettings.httpBase().
 */
package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A fund of the XiNan fund list and detail, or a fund company (code and name only), read from a
 * JSON object of the finance back-end. The static maps describe the fund table and the detail's
 * expandable info items.
 */
public class FundDetailInfo {

	/** Fund table: JSON field -> header, in display order. */
	public static final LinkedHashMap<String, String> columnNames = new LinkedHashMap<String, String>();
	/** Fund table: JSON field -> whether the column can sort, same order as columnNames. */
	public static final LinkedHashMap<String, Boolean> columnFlags = new LinkedHashMap<String, Boolean>();
	/** Info item title -> URL of its content (sent with the fund code). */
	public static final Map<String, String> INFO_URLS = new HashMap<String, String>();
	/** Info item title -> labels of the lines it shows, in the order of its fields. */
	public static final Map<String, LinkedHashMap<String, String>> fieldLabels = new HashMap<String, LinkedHashMap<String, String>>();

	static {
		// Each triple is a JSON field, its header, and "1" when the column can sort; name and code
		// get false, and the four value columns get true.
		String[][] columns = { { "name", "基金名称", "0" }, { "code", "基金代码", "0" }, { "dayValue", "单位净值", "1" },
				{ "riseValue", "日涨跌", "1" }, { "percentValue", "日增长率", "1" }, { "date", "净值日期", "1" } };
		for (String[] c : columns) {
			columnNames.put(c[0], c[1]);
			columnFlags.put(c[0], Boolean.valueOf("1".equals(c[2])));
		}
		// The URL is resolved once at class load, so a later change of the base URL does not reach
		// these entries.
		String base = ServerSettings.httpBase() + "/finance/fundinfo/";
		INFO_URLS.put("基金走势", base + "trend");
		INFO_URLS.put("基金信息", base + "info");
		INFO_URLS.put("基金管理人信息", base + "manager");
		INFO_URLS.put("基金托管人信息", base + "custodian");
		INFO_URLS.put("基金经理", base + "fundmanager");
		// These titles match INFO_URLS keys except 基金走势, which has no label map, so a fieldLabels
		// lookup for that title gives null.
		labels("基金信息", "fundName", "基金全称", "fundDescription", "基金简介");
		labels("基金管理人信息", "companyName", "管理人", "companyInfo", "公司简介", "companyContact", "联系电话",
				"companyAddress", "公司地址");
		labels("基金托管人信息", "companyName", "管理人", "companyInfo", "公司简介", "custodianInfo", "托管人",
				"companyContact", "联系电话", "companyAddress", "公司地址");
		// start and end date of the term are shown as one line
		labels("基金经理", "managerName", "姓名", "managerTerm", "任职期间", "managerEducation", "学历",
				"managerTitle", "职称", "managerResume", "简历");
	}

	private static void labels(String title, String... pairs) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The arguments are read as field and label pairs; an odd trailing argument is ignored, so
		// five arguments give two entries.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		fieldLabels.put(title, map);
	}

	/**
	 * Holds one entry per JSON key; being a HashMap, it does not keep the key order of the source.
	 */
	private final Map<String, String> fields = new HashMap<String, String>();

	/** The funds of a JSON list (or of a single object); empty when the text holds none. */
	public static List<FundDetailInfo> parseList(String json) {
		List<FundDetailInfo> list = new ArrayList<FundDetailInfo>();
		try {
			String text = json == null ? "" : json.trim();
			// Text that does not start with [ is parsed as a single object and wrapped, so a lone
			// fund comes back as a one-element list; null or empty text fails to parse as a
			// JSONObject and yields an empty list.
			JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
			for (int i = 0; i < array.length(); i++) {
				// Elements that are not objects, such as numbers or nulls, are skipped instead of
				// failing the list.
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					list.add(new FundDetailInfo(obj));
				}
			}
		} catch (JSONException e) {
			Logger.error("FundDetailInfo", "parseList: " + e.getMessage());
		}
		return list;
	}

	/** The fund companies of a JSON list; those without a company code are left out. */
	public static List<FundDetailInfo> parseCompanies(String json) {
		List<FundDetailInfo> list = parseList(json);
		// Removal goes through the iterator to avoid ConcurrentModificationException; a company
		// whose companyCode is absent or JSON null is dropped.
		for (Iterator<FundDetailInfo> it = list.iterator(); it.hasNext();) {
			if (it.next().getCompanyCode() == null) {
				it.remove();
			}
		}
		return list;
	}

	public FundDetailInfo(JSONObject obj) {
		for (Iterator<String> it = obj.keys(); it.hasNext();) {
			String key = it.next();
			Object value = obj.opt(key);
			// Numbers, booleans and nested arrays or objects are kept as their toString text, so
			// 1.05 becomes "1.05"; JSONObject.NULL becomes null.
			fields.put(key, value == null || value == JSONObject.NULL ? null : value.toString());
		}
	}

	private String get(String key) {
		return fields.get(key);
	}

	public String getCode() { return get("code"); }
	public String getName() { return get("name"); }
	public String getFdsy() { return get("fdsy"); }
	public String getStatus() { return get("status"); }
	public String getDayValue() { return get("dayValue"); }
	public String getRiseValue() { return get("riseValue"); }
	public String getPercentValue() { return get("percentValue"); }
	public String getPeriodValue() { return get("periodValue"); }
	public String getLimit() { return get("limit"); }
	public String getDate() { return get("date"); }
	public String getCompanyCode() { return get("companyCode"); }
	public String getCompanyName() { return get("companyName"); }
	public String getCompanyInfo() { return get("companyInfo"); }
	public String getCompanyContact() { return get("companyContact"); }
	public String getCompanyAddress() { return get("companyAddress"); }
	public String getCustodianInfo() { return get("custodianInfo"); }
	public String getFundName() { return get("fundName"); }
	public String getFundDescription() { return get("fundDescription"); }
	public String getManagerName() { return get("managerName"); }
	public String getManagerStartDate() { return get("managerStartDate"); }
	public String getManagerEndDate() { return get("managerEndDate"); }
	public String getManagerEducation() { return get("managerEducation"); }
	public String getManagerTitle() { return get("managerTitle"); }
	public String getManagerResume() { return get("managerResume"); }
}
