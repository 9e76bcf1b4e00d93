/*
 * Defers a call to WeiTuoRevisePassword.showMessageDialog with the stored page, title and message
 * until the runnable is run; it does no work of its own.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/** Shows the password change's answer in the page's titled dialog on the UI thread. */
public class ShowMessageRunnable implements Runnable {

	private final WeiTuoRevisePassword page;
	private final String title;
	private final String message;

	public ShowMessageRunnable(WeiTuoRevisePassword page, String title, String message) {
		this.page = page;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		WeiTuoRevisePassword.showMessageDialog(page, title, message);
	}
}
