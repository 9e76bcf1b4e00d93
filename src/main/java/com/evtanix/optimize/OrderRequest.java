/*
 * Entry point for a purchase order of a charged indicator. requestOrder only logs the function id
 * and tag, and returns without calling the callback.
 */
package com.evtanix.optimize;

/**
 * Purchase order of a charged indicator (function id 206/213/214/215). The tech request waits
 * for the callback, which runs only once the order is paid; the billing stand-in answers unpaid.
 */
public class OrderRequest {
    public void requestOrder(DataReceiveCallback callback, int func, CurveRequest task, int tag) {
        // No purchase flow is wired to the order; it stays unpaid and the callback is not run.
        Logger.info("curvedata", "order func=" + func + " tag=" + tag + " unpaid");
    }
}
