/*
 * Runnable that redraws the futures list by notifying its adapter.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.OuterFuturesListView;

/**
 * Posted on the UI thread after new futures rows are set: redraws the list.
 */
public class FuturesRefreshRunnable implements Runnable {

	private final OuterFuturesListView view;

	public FuturesRefreshRunnable(OuterFuturesListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		FuturesAdapter adapter = OuterFuturesListView.getDataAdapter(view);
		// Before the list has an adapter the run does nothing; the notification runs on the thread
		// that executes this runnable.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
