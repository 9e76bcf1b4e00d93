/*
 * A DialogCancelListener with only an owner constructor and no overrides.
 */
package com.evtanix.optimize;

/** Cancel button of a question dialog: closes it and leaves the owner as it was. */
public class CancelDialogListener extends DialogCancelListener {

	public CancelDialogListener(Object owner) {
		super(owner);
	}
}
