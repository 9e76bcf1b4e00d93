/*
 * Holds one mutable int, which the page reads and writes directly.
 */
package com.evtanix.optimize;

/**
 * The lifecycle state a page keeps for itself: 0 created, 2 background, 3 foreground, 4 removed.
 */
public class PageStatus {
	public int status;
}
