/*
 * Dismiss listener that re-enables the page's submit button however the confirm dialog closes,
 * including back or an outside touch.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** The confirm dialog closed: the order button works again. */
public class OrderConfirmDismissListener implements DialogInterface.OnDismissListener {

	private final TransactionZxqygzStock page;

	public OrderConfirmDismissListener(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TransactionZxqygzStock.getSubmitButton(page).setClickable(true);
	}
}
