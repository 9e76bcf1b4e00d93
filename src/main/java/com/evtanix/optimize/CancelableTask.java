/*
 * A Runnable posted on the page; cancel sets a volatile flag and also removes the pending post.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** A delayed stock lookup of the code typed; dropped when the code changes again. */
public class CancelableTask implements Runnable {

	private final TransactionZxqygzStock page;
	private final String code;
	private volatile boolean cancelled;

	public CancelableTask(TransactionZxqygzStock page, String code) {
		this.page = page;
		this.code = code;
	}

	public void cancel() {
		cancelled = true;
		page.removeCallbacks(this);
	}

	@Override
	public void run() {
		// It runs only if it is not cancelled and is still the page's pending request, so an older
		// task does nothing. The slot is cleared before the query so the next change can post a
		// new task.
		if (!cancelled && TransactionZxqygzStock.getPendingRequest(page) == this) {
			TransactionZxqygzStock.setPendingRequest(page, null);
			TransactionZxqygzStock.doRequestStockQuery(page, code);
		}
	}
}
