/*
 * Runnable that sends one control request for the login form through WeituoLogin's static request
 * builder.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Asks the trade server for the login form (branches, account types, double authentication). */
public class DelayedLoginTask implements Runnable {

	/**
	 * Request code handed to the builder with the request.
	 */
	static final int REQ_CTRL_LOGIN_FORM = 4481;

	private final WeituoLogin page;
	private final boolean showDialog;
	private final String mobile;

	public DelayedLoginTask(WeituoLogin page, boolean showDialog, String mobile) {
		this.page = page;
		this.showDialog = showDialog;
		this.mobile = mobile;
	}

	@Override
	public void run() {
		// A null mobile is sent as an empty string. The fixed ids, the dialog flag and the
		// trailing null pass through unchanged.
		WeituoLogin.buildCtrlRequestOf(page, showDialog, 2602, 1803, REQ_CTRL_LOGIN_FORM,
				mobile == null ? "" : mobile, null);
	}
}
