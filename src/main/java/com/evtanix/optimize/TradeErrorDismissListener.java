/*
 * Does nothing on dismiss: the page passed in is not kept, so neither it nor the stored account
 * changes.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCaptialPage;

/** The account-mismatch notice was closed without OK: the stored account's figures stay. */
public class TradeErrorDismissListener implements DialogInterface.OnDismissListener {

	public TradeErrorDismissListener(MyTradeCaptialPage page) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
