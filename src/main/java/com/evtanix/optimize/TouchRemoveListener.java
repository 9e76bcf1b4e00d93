/*
 * Callback with the single position of the removed row.
 */
package com.evtanix.optimize;

/** A row of a TouchInterceptor list is flung out of the list. */
public interface TouchRemoveListener {

	void remove(int which);
}
