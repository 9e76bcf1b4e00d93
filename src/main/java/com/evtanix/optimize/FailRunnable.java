/*
 * Keeps the title and message from the buy answer and, when run, shows them through
 * FinanceNoticeDialog with the default OK text and frameId 0, so no cancel button is added.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.FinanceJjlcDetail;

/**
 * Any other buy answer of the fund detail: the order failed; shows the server's reason.
 */
public class FailRunnable implements Runnable {

	private final FinanceJjlcDetail owner;
	private final String title;
	private final String message;

	public FailRunnable(FinanceJjlcDetail owner, String title, String message) {
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		FinanceNoticeDialog.show(owner, title, message, null, 0);
	}
}
