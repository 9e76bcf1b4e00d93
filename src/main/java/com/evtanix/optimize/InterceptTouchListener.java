/*
 * Single-method callback that receives the raw MotionEvent and returns a boolean decision.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;

/**
 * A child of a scroller that may keep a touch event from being taken as a page swipe.
 */
public interface InterceptTouchListener {

	boolean needInterceptTouchEvent(MotionEvent event);
}
