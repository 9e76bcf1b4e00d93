/*
 * A single setter through which a view receives the PriceDialogListener it should call.
 */
package com.evtanix.optimize;

/** A view that can ask for the price dialog; the page registers itself as its listener. */
public interface PriceDialogHost {
    void setShowPriceDialogListener(PriceDialogListener listener);
}
