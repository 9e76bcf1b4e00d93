/*
 * One callback that takes a back action in place of the default handling.
 */
package com.evtanix.optimize;

/**
 * Gets the back action first while it is set on the current page or the title bar.
 */
public interface BackActionListener {

	void onBackAction();
}
