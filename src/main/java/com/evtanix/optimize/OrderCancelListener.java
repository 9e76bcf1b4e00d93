/*
 * Cancel button of the order confirmation: it closes the dialog and re-enables the page's submit
 * button.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Order not confirmed: nothing is sent. */
public class OrderCancelListener implements View.OnClickListener {

	private final TransactionZxqygzStock page;
	private final Dialog dialog;

	public OrderCancelListener(TransactionZxqygzStock page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The submit button has to be made clickable again here, or the page could not send
		// another order after a cancel.
		TransactionZxqygzStock.getSubmitButton(page).setClickable(true);
	}
}
