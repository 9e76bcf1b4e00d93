/*
 * Click handler that runs the delete-and-reset steps in a fixed order. It dismisses the dialog,
 * deletes the server copy through the card, and clears the TradeDataManager data, virtual flag and
 * saved account id. Only then does it let the card decide what to show next.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * OK of "delete the account's capital record": the server copy is deleted, the local data and the
 * bound account are dropped, and the card starts over.
 */
public class OkClickListener implements View.OnClickListener {

	private final MyTradeCaptial captial;
	private final Dialog dialog;

	public OkClickListener(MyTradeCaptial captial, Dialog dialog) {
		this.captial = captial;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		captial.deleteWebSite();
		TradeDataManager tdm = TradeDataManager.getInstance();
		tdm.reset();
		tdm.setVirtual(captial.getContext(), false);
		tdm.saveAccountId(captial.getContext(), null);
		tdm.showFigures();
		// decision runs last, so it works on the state after the manager has been reset and the
		// account id cleared.
		captial.decision();
	}
}
