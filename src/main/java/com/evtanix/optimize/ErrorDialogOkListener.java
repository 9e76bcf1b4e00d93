/*
 * Closes the error dialog first, then makes the submit button of TransactionZxqygzStock clickable
 * again; the button is reached through the page's static accessor.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** OK of the server's error dialog: the order can be sent again. */
public class ErrorDialogOkListener implements View.OnClickListener {

	private final TransactionZxqygzStock page;
	private final Dialog dialog;

	public ErrorDialogOkListener(TransactionZxqygzStock page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Only the clickable flag changes; the button's enabled state and text stay as they were.
		TransactionZxqygzStock.getSubmitButton(page).setClickable(true);
	}
}
