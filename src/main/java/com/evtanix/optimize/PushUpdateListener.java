/*
 * A one-method callback; the notification itself carries no arguments or data.
 */
package com.evtanix.optimize;

/** Told when pushed data for the page changed. */
public interface PushUpdateListener {

	void notityPushUpdate();
}
