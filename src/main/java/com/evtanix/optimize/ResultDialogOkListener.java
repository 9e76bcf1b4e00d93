/*
 * Dismisses the dialog, then acts on the page by type. Types 0 to 2 move the focus to an input,
 * type 3 performs a click on the layout returned by getGzInfoLayout, and any other type only
 * dismisses.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** OK of an input check dialog: the input it was about (0 code, 1 price, 2 volume) gets the focus. */
public class ResultDialogOkListener implements View.OnClickListener {

	private final TransactionZxqygzStock page;
	private final int type;
	private final Dialog dialog;

	public ResultDialogOkListener(TransactionZxqygzStock page, int type, Dialog dialog) {
		this.page = page;
		this.type = type;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (type == 0) {
			TransactionZxqygzStock.getStockCodeInput(page).requestFocus();
		} else if (type == 1) {
			TransactionZxqygzStock.getPriceInput(page).requestFocus();
		} else if (type == 2) {
			TransactionZxqygzStock.getVolumeInput(page).requestFocus();
		} else if (type == 3) {
			TransactionZxqygzStock.getGzInfoLayout(page).performClick();
		}
	}
}
