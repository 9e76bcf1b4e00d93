/*
 * Runs a ShowDialogTask inline on the same thread with a fixed notice title, so it gets that
 * task's dismiss, register and show steps.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the server's urgent notice (code 3046 / 3044) in the login page's dialog. */
public class ShowEmergyTask implements Runnable {

	private final WeituoLogin page;
	private final String message;

	public ShowEmergyTask(WeituoLogin page, String message) {
		this.page = page;
		this.message = message;
	}

	@Override
	public void run() {
		new ShowDialogTask(page, "公告", message).run();
	}
}
