/*
 * Parses a payment result string made of semicolon-separated pairs. The constructor extracts the
 * result value once, and getResultValue then reads ampersand-separated fields from it.
 */
package com.evtanix.optimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析支付返回结果，包括 result 与 resultStatus。
 */
public class PayResult {
	String response ;
	private String result = null;

	public PayResult(String response) {
		this.response = response;
		parseResult();
	}

	private String parseResult() {
		if (result == null) {
			JSONObject jsonResponse = QueryStringParser.parse(response,
					";");
			try {
				result = jsonResponse.getString("result");
				// Drops the first and last characters and all double quotes, e.g. {a="1"&b="2"}
				// becomes a=1&b=2.
				result = result.substring(1, result.length() - 1);
				result = result.replace("\"", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public String getResultStatus() {
	     JSONObject jsonResponse =QueryStringParser.parse(response,
					";");
		  String resultStatus = null;
		try {
			resultStatus = jsonResponse.getString("resultStatus");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultStatus;
	}

	public String getResultValue(String name) {
		// result stays null when parsing failed, so every lookup then returns null.
		if (result != null) {
			JSONObject jsonResponse = null;
			try {
				jsonResponse = QueryStringParser.parse(result, "&");
				return jsonResponse.getString(name);
			} catch (JSONException e) {
				return null;
			}
		} else {
			return null;
		}
	}
}
