/*
 * Single callback that hands a sub-page request id to the container.
 */
package com.evtanix.optimize;

/**
 * A page container that is asked to handle a request for one of its sub-pages.
 */
public interface NaviListener {

	void onRequest(int requestId);
}
