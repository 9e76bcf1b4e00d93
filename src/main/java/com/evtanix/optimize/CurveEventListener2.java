/*
 * A parent implements this to learn which child item was touched and with which tag.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;

/** Receives touch events that a curve item reports for its children. */
public interface CurveEventListener2 {
    void onChildEvent(CurveItem item, int eventTag, MotionEvent event);
}
