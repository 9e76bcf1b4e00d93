/*
 * Callback with the dragged row's original position and its drop position.
 */
package com.evtanix.optimize;

/** A dragged row of a TouchInterceptor list is dropped at a new position. */
public interface TouchDropListener {

	void drop(int from, int to);
}
