/*
 * One callback, with no arguments or result, for a back press when the history is empty.
 */
package com.evtanix.optimize;

/**
 * Told by a Browser when back is pressed with no page left in its history, instead of the
 * default back event to the page host.
 */
public interface BackStackClearListener {

	void onBackStackClear();
}
