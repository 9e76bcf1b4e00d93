/*
 * Shows FirstPage's guide and then its day/night tip, each only if needed, and only while the page
 * is in the foreground with no user logged in.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.FirstPage;

public class ForegroundDelayTask implements Runnable {

	final FirstPage page;

	public ForegroundDelayTask(FirstPage firstpage) {
		page = firstpage;
	}

	@Override
	public void run() {
		if (FirstPage.isForeground(page)
				&& !AppHolder.getUserSettings().isLogin()) {
			FirstPage.callShowGuideIfNeeded(page);
			FirstPage.callShowDayNightTipIfNeeded(page);
		}
	}
}
