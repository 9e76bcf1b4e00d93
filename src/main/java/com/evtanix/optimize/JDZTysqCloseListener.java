/*
 * Adds nothing to DialogCancelListener beyond passing the owner through.
 */
package com.evtanix.optimize;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class JDZTysqCloseListener extends DialogCancelListener {

	public JDZTysqCloseListener(Object owner) {
		super(owner);
	}
}
