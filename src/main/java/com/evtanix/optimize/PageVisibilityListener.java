/*
 * Paired callbacks; PageLoader.showPage calls onShow after show() and onDismiss when the dialog is
 * dismissed.
 */
package com.evtanix.optimize;

/** Told when a dialog shown over the page appears and goes away. */
public interface PageVisibilityListener {
    void onShow();
    void onDismiss();
}
