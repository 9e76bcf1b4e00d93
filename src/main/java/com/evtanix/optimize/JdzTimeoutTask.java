/*
 * Timer callback that ends a pending refresh.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

import com.evtanix.android.component.xinan.XNJDZList;

/** A request that took too long: the list stops showing its refresh state. */
public class JdzTimeoutTask extends TimerTask {

	private final XNJDZList list;

	public JdzTimeoutTask(XNJDZList list) {
		this.list = list;
	}

	@Override
	public void run() {
		// Null rows keep the adapter and only end the refresh; TimerTask runs on the timer's
		// thread, so the work is posted to the view.
		list.post(new JdzListHandler.Deliver(list, null));
	}
}
