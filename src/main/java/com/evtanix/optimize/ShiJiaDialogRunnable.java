/*
 * Lets the user pick a market-price order type for the typed stock's market, then stores the name
 * and code of the pick as pending.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Vector;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Market-price order types of the stock's market: the pick is kept as the pending order type. */
public class ShiJiaDialogRunnable implements Runnable {

	private final TransactionZxqygzStock page;

	public ShiJiaDialogRunnable(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void run() {
		String code = TransactionZxqygzStock.getStockCodeInput(page).getText().toString();
		// A code that starts with "6" takes the first name and code lists, any other code the
		// second.
		boolean sh = code.startsWith("6");
		final String[] names = sh ? TransactionZxqygzStock.getNames1Array(page) : TransactionZxqygzStock.getNames2Array(page);
		final Vector codes = sh ? TransactionZxqygzStock.getCodes1List(page) : TransactionZxqygzStock.getCodes2List(page);
		// Without names no dialog is shown.
		if (names == null || names.length == 0) {
			return;
		}
		new AlertDialog.Builder(page.getContext()).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TransactionZxqygzStock.setPendingText(page, names[which]);
				// Names and codes pair up by index; if codes is shorter, e.g. size 2 with which 2,
				// the pending value becomes "".
				TransactionZxqygzStock.setPendingValue(page, which < codes.size() ? (String) codes.get(which) : "");
				// Dismissed only after both pending values are set.
				dialog.dismiss();
			}
		}).show();
	}
}
