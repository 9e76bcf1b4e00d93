/*
 * Dispatches a request for the frame id that the capital view reports as its base function, each
 * time the button is clicked.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

/** Bank transfer button of a currency account: opens the bank transfer page. */
public class BankTransferClickListener implements View.OnClickListener {

	private final WeiTuoChichangPersonalCapital view;

	public BankTransferClickListener(WeiTuoChichangPersonalCapital view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The id is read from the view at click time, not stored when the listener is built.
		AppHolder.dispatchAction(new RequestMessage(1, WeiTuoChichangPersonalCapital.getBaseFunctionId(view)));
	}
}
