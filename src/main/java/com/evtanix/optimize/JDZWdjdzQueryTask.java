/*
 * Reloads account data and reports the result to the page's handler; the second constructor
 * argument is ignored.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.JDZWdjdzXiNan;

/** Reads the account's services again, then the list is rebuilt (UPDATEDATA) or the error shown. */
public class JDZWdjdzQueryTask implements Runnable {

	private final JDZWdjdzXiNan page;

	public JDZWdjdzQueryTask(JDZWdjdzXiNan page, Object unused) {
		this.page = page;
	}

	@Override
	public void run() {
		// A false load goes through the shared failure path, which sets the network error text
		// before it signals.
		if (AccountManager.getInstance().load()) {
			JDZWdjdzXiNan.getHandler(page).sendEmptyMessage(JDZWdjdzXiNan.UPDATEDATA);
		} else {
			JDZWdjdzStatus.fail(JDZWdjdzXiNan.getHandler(page));
		}
	}
}
