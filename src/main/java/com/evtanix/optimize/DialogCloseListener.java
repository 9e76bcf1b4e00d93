/*
 * Built without a Dialog, so it closes dialogs only through the DialogInterface button callback.
 */
package com.evtanix.optimize;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class DialogCloseListener extends DialogCancelListener {

	public DialogCloseListener(Object owner) {
		super(owner);
	}
}
