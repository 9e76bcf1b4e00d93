/*
 * Adds nothing to DialogCancelListener beyond passing the owner through.
 */
package com.evtanix.optimize;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class JDZWdjdzCancelListener extends DialogCancelListener {

	public JDZWdjdzCancelListener(Object owner) {
		super(owner);
	}
}
