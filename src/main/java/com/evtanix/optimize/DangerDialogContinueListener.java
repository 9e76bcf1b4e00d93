/*
 * Handles the continue button: it closes the dialog and makes the submit button clickable again,
 * leaving the entered fields untouched so the same order can be submitted.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Risk warning (3047) accepted: the order can be sent again as entered. */
public class DangerDialogContinueListener implements View.OnClickListener {

	private final TransactionZxqygzStock page;
	private final Dialog dialog;

	public DangerDialogContinueListener(TransactionZxqygzStock page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		TransactionZxqygzStock.getSubmitButton(page).setClickable(true);
	}
}
