/*
 * Read-only view over a JSON object; each getter reads the object again on every call.
 */
package com.evtanix.optimize;

import org.json.JSONObject;

/**
 * One 金点子 service of the account (slot 0 the signed service, slot 1 the trial): level
 * (JdzLevel number as text), status ("1" pending, "4" in use, "5" refused), dates yyyyMMdd.
 */
public class JdzServiceInfo {

	private final JSONObject data;

	public JdzServiceInfo(JSONObject data) {
		this.data = data;
	}

	private String s(String key) {
		// An explicit JSON null and a missing key both give Java null rather than the text "null".
		return data.isNull(key) ? null : data.optString(key, null);
	}

	public String getLevel() { return s("level"); }
	public String getStatus() { return s("status"); }
	public String getStartDate() { return s("startDate"); }
	public String getEndDate() { return s("endDate"); }
	public String getTrialName() { return s("trialName"); }
	/**
	 * A missing expired value counts as false.
	 */
	public boolean isExpired() { return data.optBoolean("expired", false); }
}
