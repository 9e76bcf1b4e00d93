/*
 * Builds the apply query, stores the result text in shared static state, reloads the account's
 * services on success, and signals the page's handler with 1 or 0.
 */
package com.evtanix.optimize;

import org.json.JSONObject;

import com.evtanix.android.component.xinan.JDZTysqXinan;

/**
 * Sends the 金点子 application (level chosen on the page, applicant = account holder) to /jdz/apply.
 * Not logged in: opens trade login, which comes back to 5027.
 */
public class JDZTysqSubmitTask implements Runnable {

	private final JDZTysqXinan page;

	public JDZTysqSubmitTask(JDZTysqXinan page, Object unused) {
		this.page = page;
	}

	@Override
	public void run() {
		String account = AccountManager.getInstance().getFundAccount();
		// In this branch no request is sent and no handler message follows.
		if (account == null) {
			RequestMessage msg = new RequestMessage(0, 2602);
			msg.setParam(new RuntimeParam(5, Integer.valueOf(5027)));
			AppHolder.dispatchAction(msg);
			return;
		}
		// Missing user info sends an empty name rather than failing.
		AccountInfo2 info = JDZTysqXinan.getUserInfo(page);
		JSONObject o = AccountManager.request("apply?account=" + AccountManager.enc(account)
				+ "&level=" + JDZTysqXinan.getSelectedLevel(page)
				+ "&name=" + AccountManager.enc(info == null ? "" : info.getCustomerName())
				+ "&date=" + JDZTysqXinan.formatDateFor(page, "yyyyMMdd"));
		// Success needs the code string "0"; a missing code reads as "" and counts as failure.
		boolean ok = o != null && "0".equals(o.optString("code"));
		// Must be set before the handler message, because JDZTysqHandler reads this static field.
		JDZTysqXinan.setStatusMessage(o == null ? "网络异常，请稍后重试" : o.optString("message"));
		if (ok) {
			// Services are reloaded before the handler is signalled.
			AccountManager.getInstance().loadServices(account);
		}
		JDZTysqXinan.getHandler(page).sendEmptyMessage(ok ? 1 : 0);
	}
}
