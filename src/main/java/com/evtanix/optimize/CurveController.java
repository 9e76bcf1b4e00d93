/*
 * Contract of the curve controller: views register and are told when it is ready, units send
 * requests under a view key, and events reach listeners by that key.
 */
package com.evtanix.optimize;

/** What views and units ask of the curve data controller. */
public interface CurveController {
    void register(CurveViewCallback view);
    void unregister(String key, CurveViewCallback view);
    void addEventListener(String key, CurveEventListener l);
    void prepare(String key);
    void requestData(String key);
    void sendRequest(String tag, CurveRequestInfo info);
}
