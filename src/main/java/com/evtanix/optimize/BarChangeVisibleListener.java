/*
 * A single callback that receives the bar's new visibility.
 */
package com.evtanix.optimize;

/**
 * Told by a ViewScroller when its bar area is shown or hidden.
 */
public interface BarChangeVisibleListener {

	void onBarVisibleChange(boolean isVisible);
}
