/*
 * Only forwards the owner to DialogCancelListener; PageLoader.showPage sets it as the negative
 * button.
 */
package com.evtanix.optimize;

/** The cancel button of a price dialog: closes it (the dismiss listener then releases the table). */
public class PriceDialogCancelListener extends DialogCancelListener {

    public PriceDialogCancelListener(Object owner) {
        super(owner);
    }
}
