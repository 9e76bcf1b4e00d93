/*
 * Adds an id to CurveItem that doubles as the event tag, and passes touch events on only once
 * layout params exist. setOnCurveClickListener creates those params, so a component takes part in
 * touch handling once it has a click listener.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;

/**
 * A curve item with an id that reports its clicks to a click listener (usually the unit that owns
 * it), tagged with its id.
 */
public class CurveComponent extends CurveItem {
    protected int id = -1;

    public void setId(int id) {
        this.id = id;
        // The tag travels with each child event, so the listener can tell which component fired.
        this.eventTag = id;
    }

    public int getId() {
        return id;
    }

    public void setOnCurveClickListener(CurveEventListener2 l) {
        setListener(l);
        if (layoutParams == null) {
            layoutParams = new CurveLayoutParams();
        }
    }

    /** Preferred height for WRAP_CONTENT layout: one text line. */
    public int getPreferredHeight() {
        // Two pixels of padding over the text height.
        return (int) getTextHeight() + 2;
    }

    public int getPreferredWidth() {
        return measuredWidth;
    }

    @Override
    protected boolean dispatchTouchEvent(MotionEvent event) {
        return layoutParams != null && super.dispatchTouchEvent(event);
    }
}
