/*
 * Closes the dialog first, then clears the page with clear(true, false) and asks for the holdings
 * through doRefreshHoldings.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** The order's answer was read: the form is cleared and the holdings asked again. */
public class ResponseDialogOkListener implements View.OnClickListener {

	private final TransactionZxqygzStock page;
	private final Dialog dialog;

	public ResponseDialogOkListener(TransactionZxqygzStock page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissing also runs any dismiss listener set on this dialog before the page is cleared.
		dialog.dismiss();
		page.clear(true, false);
		TransactionZxqygzStock.doRefreshHoldings(page);
	}
}
