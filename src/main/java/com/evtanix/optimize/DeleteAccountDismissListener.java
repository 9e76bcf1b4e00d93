/*
 * Dismiss listener with an empty handler, so closing the delete-account dialog leaves the capital
 * page as it was.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCaptial;

/** Nothing to undo when the delete-account dialog was closed. */
public class DeleteAccountDismissListener implements DialogInterface.OnDismissListener {

	public DeleteAccountDismissListener(MyTradeCaptial captial) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
