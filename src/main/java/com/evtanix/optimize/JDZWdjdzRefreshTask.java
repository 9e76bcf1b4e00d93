/*
 * Runnable wrapper so initList can be posted to the page's thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.JDZWdjdzXiNan;

/** On the UI thread: rebuilds the service list. */
public class JDZWdjdzRefreshTask implements Runnable {

	private final JDZWdjdzXiNan page;

	public JDZWdjdzRefreshTask(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.initList();
	}
}
