/*
 * Sends the upgrade or trial request, reloads the account's services on any answer, and posts the
 * raw JSON for JDZWdjdzHandler to interpret.
 */
package com.evtanix.optimize;

import android.os.Handler;

import org.json.JSONObject;

/** 我要升级 (state "1") / 申请体验 ("2") for a fund account at /jdz/upgrade; answer to the handler (what 3). */
public class JdzApplyRequest implements Runnable {

	private final String fundAccount;
	private final String state;
	private final Handler handler;
	/**
	 * Sent back as arg1 of the result message.
	 */
	private final int type;

	public JdzApplyRequest(String fundAccount, String state, Handler handler, int type) {
		this.fundAccount = fundAccount;
		this.state = state;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void run() {
		JSONObject o = AccountManager.request("upgrade?account=" + AccountManager.enc(fundAccount)
				+ "&state=" + state);
		// Only a missing response takes the failure path; error codes inside the JSON are left to
		// the handler.
		if (o == null) {
			JDZWdjdzStatus.fail(handler);
			return;
		}
		// Services are reloaded even when the answer reports an error code.
		AccountManager.getInstance().loadServices(fundAccount);
		handler.sendMessage(handler.obtainMessage(JDZWdjdzHandler.APPLY_RESULT, type, 0, o));
	}
}
