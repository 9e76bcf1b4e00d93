/*
 * run only posts the dispatch of action 3060 to the login page's view queue, so the action runs on
 * the UI thread whatever thread calls run.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Opens the phone number check (3060) when this device has no verified phone yet. */
public class VerifyPhoneTask implements Runnable {

	private final WeituoLogin page;

	public VerifyPhoneTask(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.post(new Runnable() {
			@Override
			public void run() {
				AppHolder.dispatchAction(new RequestMessage(0, 3060));
			}
		});
	}
}
