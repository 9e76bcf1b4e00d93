/*
 * Closes the notice dialog first, then dispatches RequestMessage(1, 2602) carrying a RuntimeParam
 * with id 38 and a null value.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * OK of "log in to trading first": opens the trade login with parameter 38, so that after the
 * login the capital page (2250) is shown again and refreshed.
 */
public class LoginErrorOkListener implements View.OnClickListener {

	private final Dialog dialog;

	public LoginErrorOkListener(MyTradeCaptialPage page, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		RequestMessage rm = new RequestMessage(1, 2602);
		rm.setParam(new RuntimeParam(38, null));
		AppHolder.dispatchAction(rm);
	}
}
