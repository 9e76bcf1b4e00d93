/*
 * Adds nothing to DialogCancelListener except a constructor that takes the owner.
 */
package com.evtanix.optimize;

/** The cancel button of a dialog: closes it. */
public class CancelClickListener extends DialogCancelListener {

    public CancelClickListener(Object owner) {
        super(owner);
    }
}
