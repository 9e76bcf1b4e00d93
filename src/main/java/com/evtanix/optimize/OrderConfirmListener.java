/*
 * Confirm button of the order dialog: it closes the dialog and asks the page to refresh its
 * holdings through doRefreshHoldings.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Order confirmed: the holdings are asked again for the result. */
public class OrderConfirmListener implements View.OnClickListener {

	private final TransactionZxqygzStock page;
	private final Dialog dialog;

	public OrderConfirmListener(TransactionZxqygzStock page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Dismissing first also triggers any dismiss listener on the dialog before the refresh
		// starts.
		TransactionZxqygzStock.doRefreshHoldings(page);
	}
}
