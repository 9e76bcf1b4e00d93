/*
 * Single callback a page host implements to learn of payment success.
 */
package com.evtanix.optimize;

/**
 * A web page host told when a payment started from its page succeeded (it goes back to the
 * user zone page).
 */
public interface LoginCallback {

	void notifyPaySuccess();
}
