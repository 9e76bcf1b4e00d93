/*
 * Single-method callback carrying the new connection state as a plain int.
 */
package com.evtanix.optimize;

/**
 * Told by CommunicationService when the server connection changes state (0 closed, 1 connecting,
 * 2 connected).
 */
public interface ConnectionObserver {

	void onConnectionStateChanged(int state);
}
