/*
 * Does nothing on dismissal, and the constructor keeps no reference to the page, so closing the
 * notice changes no state.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCaptialPage;

/** The "log in first" notice was closed: the page stays as it is, with the figures it showed. */
public class LoginErrorDismissListener implements DialogInterface.OnDismissListener {

	public LoginErrorDismissListener(MyTradeCaptialPage page) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
