/*
 * All callbacks default to doing nothing, so implementers override only what they need.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.Set;

/**
 * Curve data callbacks. The data manager reports results per tab id; graphs report a new item
 * group to their listeners.
 */
public interface DataListener {
    default void onResult(int tabId, CurveResult result) {
    }
    default void onResults(ArrayList tabIds, ArrayList results) {
        // Pairs entries by position and stops at the shorter list; elements must be Integer and
        // CurveResult, or the casts throw.
        for (int i = 0; i < tabIds.size() && i < results.size(); i++) {
            onResult(((Integer) tabIds.get(i)).intValue(), (CurveResult) results.get(i));
        }
    }
    default void onIndicatorSetChanged(int tabId, Set indicatorSet) {
    }
    default void onDataChanged(CurveItemGroup group) {
    }
}
