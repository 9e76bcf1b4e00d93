/*
 * Sets the page's login-in-progress flag around the dispatch of a request to frame 2607 with the
 * callback disabled; the flag is cleared as soon as dispatch returns.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** The login is complete (after the double authentication answer): opens the trade frame. */
public class PostAfterLoginTask implements Runnable {

	private final WeituoLogin page;

	public PostAfterLoginTask(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void run() {
		WeituoLogin.setLoginInProgress(page, true);
		RequestMessage request = new RequestMessage(0, 2607);
		request.setCallbackEnabled(false);
		AppHolder.dispatchAction(request);
		WeituoLogin.setLoginInProgress(page, false);
	}
}
