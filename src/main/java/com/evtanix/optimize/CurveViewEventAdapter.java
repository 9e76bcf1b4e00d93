/*
 * Turns every controller event into a redraw of one view, and shows the cursor first for event 6.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

/** Applies controller events to a curve view: cursor position, zoom steps, moves. */
public class CurveViewEventAdapter implements CurveEventListener {
    private final CurveSurfaceView view;

    public CurveViewEventAdapter(CurveSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onCurveEvent(int what, CurveMessage2 message) {
        // The check reads message.what, not the what argument; with a null message the view is
        // still redrawn.
        if (message != null && message.what == 6) {
            view.setCursorVisible(true);
        }
        view.notifyDraw();
    }
}
