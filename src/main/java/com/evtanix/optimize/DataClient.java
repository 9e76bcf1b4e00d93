/*
 * One-method contract with no arguments or result; the implementer keeps the state itself.
 */
package com.evtanix.optimize;

/**
 * A table that keeps its place across page switches: savePageState stores the first visible row
 * on the application, the next request reads it back.
 */
public interface DataClient {
	void savePageState();
}
