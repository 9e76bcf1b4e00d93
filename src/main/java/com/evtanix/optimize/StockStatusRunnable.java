/*
 * Reads the page's stock status through TransactionZxqygzStock.getStockStatus and shows it in a
 * short toast built with the page's context.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Tells the user the looked-up stock's trading status when it is not normal. */
public class StockStatusRunnable implements Runnable {

	private final TransactionZxqygzStock page;

	public StockStatusRunnable(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void run() {
		String status = TransactionZxqygzStock.getStockStatus(page);
		// Null, empty and the text 正常 show nothing; any other status text is shown as it stands.
		if (status != null && status.length() > 0 && !"正常".equals(status)) {
			Toast.makeText(page.getContext(), status, Toast.LENGTH_SHORT).show();
		}
	}
}
