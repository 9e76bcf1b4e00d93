/*
 * Single-method callback; isVisible is true when the bar area is shown.
 */
package com.evtanix.optimize;

/**
 * A page queue's bar that is shown or hidden with the queue's bar area.
 */
public interface VisibleChangeListener {

	void onVisibleChange(boolean isVisible);
}
