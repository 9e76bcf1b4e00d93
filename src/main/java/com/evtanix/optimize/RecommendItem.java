/*
 * A read-only record, built only by fromJson within this package.
 */
package com.evtanix.optimize;

import org.json.JSONObject;

/**
 * One recommended app of the server's list: id, name, icon, download address and package.
 */
public class RecommendItem {

	private String id;
	private String name;
	private String iconUrl;
	private String downloadUrl;
	private String packageName;

	/** Null when the entry has no name. */
	static RecommendItem fromJson(JSONObject o) {
		RecommendItem item = new RecommendItem();
		// id falls back to an empty string, so getId never returns null; the other fields fall
		// back to null, so the URL and package getters can return null. optString also turns
		// non-string values, such as numbers, into their text.
		item.id = o.optString("id", "");
		item.name = o.optString("name", null);
		item.iconUrl = o.optString("iconurl", null);
		item.downloadUrl = o.optString("downloadurl", null);
		item.packageName = o.optString("packagename", null);
		return item.name == null ? null : item;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getPackageName() {
		return packageName;
	}
}
