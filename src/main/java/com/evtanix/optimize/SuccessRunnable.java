/*
 * Runnable that opens a FinanceNoticeDialog over the fund detail page with the stored title and
 * message.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.FinanceJjlcDetail;

/**
 * Buy answer 3100 of the fund detail: the order was taken; shows the server's text.
 */
public class SuccessRunnable implements Runnable {

	private final FinanceJjlcDetail owner;
	private final String title;
	private final String message;

	public SuccessRunnable(FinanceJjlcDetail owner, String title, String message) {
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		FinanceNoticeDialog.show(owner, title, message, null, 0);
	}
}
