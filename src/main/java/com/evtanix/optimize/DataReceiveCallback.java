/*
 * The callback gets the original CurveRequest back together with an integer tag.
 */
package com.evtanix.optimize;

/** Called when a purchase order for a cloud indicator has been answered. */
public interface DataReceiveCallback {
    void notifyDataReceive(CurveRequest task, int tag);
}
