/*
 * Passes the owner and the dialog to DialogCancelListener, which supplies all click handling.
 */
package com.evtanix.optimize;

import android.app.Dialog;

/** The cancel button of the custom price dialog: closes it. */
public class PriceDialogButtonListener extends DialogCancelListener {

	public PriceDialogButtonListener(Object owner, Dialog dialog) {
		super(owner, dialog);
	}
}
