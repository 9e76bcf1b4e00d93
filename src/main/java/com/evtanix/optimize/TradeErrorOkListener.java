/*
 * Closes the dialog first, then, through the shared TradeDataManager, clears the stored account id
 * and turns simulated mode on, and finally asks the capital view, when one is registered, to
 * decide again.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * OK of "the trade account is not the stored one": the stored account is dropped and the capital
 * card binds the account now logged in.
 */
public class TradeErrorOkListener implements View.OnClickListener {

	private final MyTradeCaptialPage page;
	private final Dialog dialog;

	public TradeErrorOkListener(MyTradeCaptialPage page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		TradeDataManager tdm = TradeDataManager.getInstance();
		tdm.saveAccountId(page.getContext(), null);
		tdm.setVirtual(page.getContext(), true);
		if (tdm.captialView != null) {
			tdm.captialView.decision();
		}
	}
}
