/*
 * Runnable that shows the server's notice through FinanceNoticeDialog.show with the owner, title
 * and message. It passes null and 0 for the remaining arguments.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.FinanceJjlcDetail;

/**
 * Buy answers 3073/3074 of the fund detail: the server's notice, shown with one button.
 */
public class DialogRunnable implements Runnable {

	private final FinanceJjlcDetail owner;
	private final String title;
	private final String message;
	private final int id;

	public DialogRunnable(FinanceJjlcDetail owner, String title, String message, int id) {
		this.owner = owner;
		this.title = title;
		this.message = message;
		this.id = id;
	}

	@Override
	public void run() {
		FinanceNoticeDialog.show(owner, title, message, null, 0);
	}
}
