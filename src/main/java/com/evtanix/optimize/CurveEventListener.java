/*
 * One-method callback; what selects the kind of event and message carries its data.
 */
package com.evtanix.optimize;

/** Curve events the controller sends to a view (cursor, zoom, move, period). */
public interface CurveEventListener {
    void onCurveEvent(int what, CurveMessage2 message);
}
