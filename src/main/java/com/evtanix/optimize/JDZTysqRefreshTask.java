/*
 * Runnable wrapper so the static level-button refresh can be posted to a handler or view.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.JDZTysqXinan;

/** On the UI thread: greys out the levels that cannot be chosen. */
public class JDZTysqRefreshTask implements Runnable {

	private final JDZTysqXinan page;

	public JDZTysqRefreshTask(JDZTysqXinan page) {
		this.page = page;
	}

	@Override
	public void run() {
		JDZTysqXinan.refreshLevelButtons(page);
	}
}
