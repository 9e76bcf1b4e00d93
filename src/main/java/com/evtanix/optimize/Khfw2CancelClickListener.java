/*
 * All behaviour comes from DialogCancelListener; the owner is passed to it unchanged.
 */
package com.evtanix.optimize;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class Khfw2CancelClickListener extends DialogCancelListener {

	public Khfw2CancelClickListener(Object owner) {
		super(owner);
	}
}
