/*
 * On down and up events, moves focus to the owner view, which need not be the view that was
 * touched.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the touched view (a market page's list, a browser) the focus on a touch, so keys and
 * input go to it; the touch itself goes on to the view.
 */
public class TouchListener implements View.OnTouchListener {

	private final View owner;

	public TouchListener(View owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !owner.hasFocus()) {
			owner.requestFocus();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
