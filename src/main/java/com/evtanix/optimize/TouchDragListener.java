/*
 * Callback with the row's start position and its current target.
 */
package com.evtanix.optimize;

/** A row of a TouchInterceptor list starts moving from one position towards another. */
public interface TouchDragListener {

	void drag(int from, int to);
}
