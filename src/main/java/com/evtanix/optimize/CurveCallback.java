/*
 * One-method callback delivering a result as an untyped HashMap.
 */
package com.evtanix.optimize;

import java.util.HashMap;

public interface CurveCallback {
    void onResult(HashMap resultMap);
}
