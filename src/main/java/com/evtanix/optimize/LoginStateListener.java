/*
 * One-method listener told of a user id, a message and a state.
 */
package com.evtanix.optimize;

/** Told when a trade account logs in (state 1). */
public interface LoginStateListener {

	void onStateChanged(String userId, String message, int state);
}
