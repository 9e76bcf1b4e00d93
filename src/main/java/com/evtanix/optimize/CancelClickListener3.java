/*
 * Passes the account page and its dialog to DialogCancelListener; all behaviour comes from that
 * base class.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import com.evtanix.android.component.MyTradeCaptial;

/** Cancel of the delete-account dialog: the record stays. */
public class CancelClickListener3 extends DialogCancelListener {

	public CancelClickListener3(MyTradeCaptial captial, Dialog dialog) {
		super(captial, dialog);
	}
}
