/*
 * Single-method callback; index is the position of the child view that became current.
 */
package com.evtanix.optimize;

/**
 * Told by a ViewScroller when another child view becomes the current one.
 */
public interface ViewChangeListener {

	void onViewChange(int index);
}
