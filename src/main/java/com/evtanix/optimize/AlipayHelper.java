/*
 * Runs a whole payment in one blocking call. The server's answer is checked as JSON, and its order
 * number is recorded as pending for the logged-in account. The tn string is then passed to
 * PayTask. The client's answer is kept for getLastResult, and only a paid status reaches the
 * callback.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

/**
 * Carries out an Alipay payment: fetches the signed order from the pay server, hands it to the
 * Alipay client and tells the callback only when the client answers resultStatus 9000 (paid).
 * pay() blocks, so it runs on a worker thread (AlipayOperationTask).
 */
public class AlipayHelper {

	static final String STATUS_PAID = "9000";

	private final Context context;
	private LoginCallback callback;
	/** The last answer of the Alipay client, null before a payment was tried. */
	private PayResult lastResult;

	public AlipayHelper(Context context) {
		this.context = context;
	}

	public void setCallback(LoginCallback callback) {
		this.callback = callback;
	}

	public PayResult getLastResult() {
		return lastResult;
	}

	/**
	 * @param url the pay server's auth address (op=SDKAuth...)
	 * @param timeout kept for the caller; the client itself decides how long it waits
	 */
	public void pay(String url, int timeout) {
		String order = AppUtils.requestUrl(url);
		String orderNumber = null;
		try {
			JSONObject json = new JSONObject(order);
			// A missing errno counts as -1, so only answers with errno 0 or above go on. A null
			// answer or one that is not JSON ends in the catch below.
			if (json.optInt("errno", -1) < 0) {
				Logger.log("AM_CHARGE", "AlipayHelper_pay: order refused " + order, true);
				return;
			}
			orderNumber = json.optString("orderNumber", null);
			// Without a tn key, the whole answer text is passed on as the order.
			order = json.optString("tn", order);
		} catch (Exception e) {
			Logger.log("AM_CHARGE", "AlipayHelper_pay: no order " + e.getMessage(), true);
			return;
		}
		UserAccount account = AppHolder.getUserAccount();
		// The order number is recorded only when an account is logged in, keyed by its account
		// name, and before the client opens.
		if (orderNumber != null && account != null && account.getAccount() != null) {
			PaySupport.getPendingOrders().put(account.getAccount(), orderNumber);
		}
		// A context that is not an Activity passes null to PayTask.
		lastResult = new PayResult(new PayTask(context instanceof Activity ? (Activity) context : null).pay(order, true));
		// stripBraces lets both "9000" and "{9000}" count as paid. A null status never matches.
		if (STATUS_PAID.equals(stripBraces(lastResult.getResultStatus())) && callback != null) {
			callback.notifyPaySuccess();
		}
	}

	private static String stripBraces(String s) {
		return s != null && s.startsWith("{") && s.endsWith("}") ? s.substring(1, s.length() - 1) : s;
	}
}
