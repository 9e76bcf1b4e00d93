/*
 * Runs view work on the main thread: the handler is bound to the main looper, so whichever thread
 * posts WHAT_DRAW, WHAT_LONG_PRESS or WHAT_MEASURE, the matching view call runs on the UI thread.
 * Any other what value is ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

/** Delayed messages of a curve view: draw, long press, measure. */
public class CurveHandler2 extends Handler {
    private final CurveSurfaceView view;

    public CurveHandler2(CurveSurfaceView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case CurveSurfaceView.WHAT_DRAW:
            view.invalidate();
            break;
        case CurveSurfaceView.WHAT_LONG_PRESS:
            CurveSurfaceView.performLongPress(view);
            break;
        case CurveSurfaceView.WHAT_MEASURE:
            view.forceMeasure();
            break;
        default:
            break;
        }
    }
}
