/*
 * Repeating runnable driven by the page's postDelayed: start posts the first tick, each tick
 * refreshes holdings and posts the next, and cancel stops the chain.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Refreshes the trade page's holdings every few seconds while it runs (interval in seconds). */
public class TickTask implements Runnable {

	private final TransactionZxqygzStock page;
	private final int seconds;
	private boolean running;

	public TickTask(TransactionZxqygzStock page, int seconds) {
		this.page = page;
		this.seconds = seconds;
	}

	public void start() {
		if (!running) {
			running = true;
			// seconds becomes milliseconds, e.g. 5 gives 5000; calling start again while running
			// posts nothing more.
			page.postDelayed(this, seconds * 1000L);
		}
	}

	public void cancel() {
		running = false;
		page.removeCallbacks(this);
	}

	@Override
	public void run() {
		// A tick that fires after cancel does nothing and posts no successor.
		if (running) {
			TransactionZxqygzStock.doRefreshHoldings(page);
			page.postDelayed(this, seconds * 1000L);
		}
	}
}
