/*
 * Wraps the back-end JSON object as given and reads each field on demand through s, so getData
 * exposes the same object the getters read.
 */
package com.evtanix.optimize;

import org.json.JSONObject;

/**
 * XiNan (金点子) account record of the trade-logged-in customer, as the XiNan account back-end
 * (/jdz/account) answers it: holder, fund account, id number, branch and its phone, commission
 * rate, total asset, bound phone and the signed period.
 */
public class AccountInfo2 {

	private final JSONObject data;

	public AccountInfo2(JSONObject data) {
		this.data = data;
	}

	public JSONObject getData() {
		return data;
	}

	private String s(String key) {
		// A missing key and an explicit JSON null both give null rather than the text "null";
		// other values come back as strings, so a number 0.002 reads as "0.002".
		return data.isNull(key) ? null : data.optString(key, null);
	}

	public String getUserId() { return s("userId"); }
	/** 绑定的手机号 */
	public String getAccountId() { return s("accountId"); }
	public String getAccountName() { return s("accountName"); }
	public String getCustomerName() { return s("customerName"); }
	public String getFundAccount() { return s("fundAccount"); }
	public String getIdNumber() { return s("idNumber"); }
	public String getMobile() { return s("mobile"); }
	/** 股东电话 */
	public String getPhone() { return s("phone"); }
	public String getBranchName() { return s("branchName"); }
	public String getBranchPhone() { return s("branchPhone"); }
	/** 佣金费率，小数，如 "0.002" */
	public String getCommissionRate() { return s("commissionRate"); }
	public String getTotalAsset() { return s("totalAsset"); }
	/** 签约起止日期 yyyyMMdd */
	public String getStartDate() { return s("startDate"); }
	/**
	 * Same yyyyMMdd form as getStartDate.
	 */
	public String getEndDate() { return s("endDate"); }
}
