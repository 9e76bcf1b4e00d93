/*
 * Timer callback that calls WeituoLogin's static verify sender for the stored page; it runs on the
 * Timer's own thread, not on the UI thread.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Sends the delayed verify notice after a login. */
public class VerifyTimerTask extends TimerTask {

	private final WeituoLogin page;

	public VerifyTimerTask(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void run() {
		WeituoLogin.sendVerifyRequestOf(page);
	}
}
