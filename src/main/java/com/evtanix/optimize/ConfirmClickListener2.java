/*
 * Adds nothing to DialogCancelListener; it only passes the dialog owner to the base constructor.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.TejiBuyDescriptionDialog;

/**
 * OK on the buy dialog's notice: closes the notice.
 */
public class ConfirmClickListener2 extends DialogCancelListener {

	public ConfirmClickListener2(TejiBuyDescriptionDialog owner) {
		super(owner);
	}
}
