/*
 * Thin facade over FinanceXiNanLiCai: reload calls the page's onForeground, and showMessage sends
 * the text under code 0 through sendMsgToUI.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.FinanceXiNanLiCai;

/**
 * The XiNan product table's hook for code outside the page (FinanceXiNanLiCai.getCallbackHandler):
 * reloads the list or posts a message to its UI.
 */
public class FinanceListCallback {

	private final FinanceXiNanLiCai owner;

	public FinanceListCallback(FinanceXiNanLiCai owner) {
		this.owner = owner;
	}

	/** Fetches the whole list again. */
	public void reload() {
		owner.onForeground();
	}

	/** Shows a server message the way a list answer's message is shown. */
	public void showMessage(String message) {
		owner.sendMsgToUI(0, message);
	}
}
