/*
 * Makes the page's submit button clickable again on any dismissal of the input check dialog, the
 * same step the answer dialog's listener takes.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** An input check dialog closed: the order button works again. */
public class ResultDialogDismissListener implements DialogInterface.OnDismissListener {

	private final TransactionZxqygzStock page;

	public ResultDialogDismissListener(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TransactionZxqygzStock.getSubmitButton(page).setClickable(true);
	}
}
