/*
 * Posted work that, when it runs, calls JDZKhfwXiNan.refreshAdapter for the page; it is meant for
 * the UI thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.JDZKhfwXiNan;

/** On the UI thread: the list shows the page's rows. */
public class KhfwRefreshRunnable implements Runnable {

	private final JDZKhfwXiNan view;

	public KhfwRefreshRunnable(JDZKhfwXiNan view) {
		this.view = view;
	}

	@Override
	public void run() {
		JDZKhfwXiNan.refreshAdapter(view);
	}
}
