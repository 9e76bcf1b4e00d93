/*
 * On each ACTION_DOWN on a ScrollView, fling(0) starts a zero-velocity fling in place of any
 * running one. Returning false lets the view go on handling the touch as usual.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * Touches on the capital page's vertical scroller: the scroller keeps them (returns false), only a
 * new touch ends a pending fling so the panels can be swiped.
 */
public class ScrollTouchListener implements View.OnTouchListener {

	public ScrollTouchListener(MyTradeCaptialPage page) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && v instanceof android.widget.ScrollView) {
			((android.widget.ScrollView) v).fling(0);
		}
		return false;
	}
}
