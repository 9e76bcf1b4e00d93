/*
 * Adds no behaviour of its own; it only passes the owner on to DialogCancelListener.
 */
package com.evtanix.optimize;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class FxntyksqCloseClickListener extends DialogCancelListener {

	public FxntyksqCloseClickListener(Object owner) {
		super(owner);
	}
}
