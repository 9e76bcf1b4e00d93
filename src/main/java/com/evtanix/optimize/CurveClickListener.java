/*
 * Argument-less callback; the listener must already know which button it belongs to.
 */
package com.evtanix.optimize;

/** Footer button clicks of the curve button layout. */
public interface CurveClickListener {
    void onClicked();
}
