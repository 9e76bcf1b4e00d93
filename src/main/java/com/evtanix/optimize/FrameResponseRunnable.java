/*
 * Runnable that makes its page refresh its holdings through the static doRefreshHoldings, on
 * whichever thread runs it.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** After an order answer (3005) the holdings are asked again. */
public class FrameResponseRunnable implements Runnable {

	private final TransactionZxqygzStock page;

	public FrameResponseRunnable(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void run() {
		TransactionZxqygzStock.doRefreshHoldings(page);
	}
}
