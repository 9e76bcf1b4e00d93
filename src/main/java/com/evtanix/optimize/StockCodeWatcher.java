/*
 * Each edit cancels and forgets the page's pending lookup and stores the new text. A valid stock
 * code, as judged by AppUtils.isStockCode, schedules a new CancelableTask on the page 300 ms
 * later. Anything else clears the current stock and the page's data at once.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Code input: six digits look the stock up (after a short pause); changing it clears the old data. */
public class StockCodeWatcher implements TextWatcher {

	private final TransactionZxqygzStock page;

	public StockCodeWatcher(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		CancelableTask old = TransactionZxqygzStock.getPendingRequest(page);
		if (old != null) {
			// Cancelling first means fast typing only leaves the task for the last valid code.
			old.cancel();
			TransactionZxqygzStock.setPendingRequest(page, null);
		}
		String code = s.toString();
		TransactionZxqygzStock.setPendingText(page, code);
		if (AppUtils.isStockCode(code)) {
			CancelableTask task = new CancelableTask(page, code);
			TransactionZxqygzStock.setPendingRequest(page, task);
			page.postDelayed(task, 300L);
		} else {
			TransactionZxqygzStock.setCurrentStock(page, null);
			TransactionZxqygzStock.doClearData(page);
		}
	}
}
