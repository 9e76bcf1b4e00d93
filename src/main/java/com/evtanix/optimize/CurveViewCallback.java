/*
 * Declares four callbacks; argument checks and call order are up to the implementing class.
 */
package com.evtanix.optimize;

/** What curve units and the data manager call back on the curve view. */
public interface CurveViewCallback {
    void notifyCurveCtrlInitComplete(String key, CurveController controller, boolean isCache);
    void notifyDraw();
    void onNotifyDraw();
    void notifyCFQChanage();
}
