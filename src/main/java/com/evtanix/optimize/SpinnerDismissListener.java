/*
 * When the transfer-type popup closes, the page's spinner view has its data cleared and the page's
 * reference is set to null. A second dismiss then does nothing.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** The transfer type drop-down closed: its list is let go. */
public class SpinnerDismissListener implements PopupWindow.OnDismissListener {

	private final TransactionZxqygzStock page;

	public SpinnerDismissListener(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void onDismiss() {
		if (page.spinnerView != null) {
			page.spinnerView.clearData();
			page.spinnerView = null;
		}
	}
}
