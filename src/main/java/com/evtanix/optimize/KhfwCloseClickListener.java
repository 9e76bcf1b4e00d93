/*
 * Behaves exactly as DialogCancelListener given the same owner.
 */
package com.evtanix.optimize;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class KhfwCloseClickListener extends DialogCancelListener {

	public KhfwCloseClickListener(Object owner) {
		super(owner);
	}
}
