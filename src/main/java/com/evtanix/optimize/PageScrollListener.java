package com.evtanix.optimize;

/**
 * Marks a page component that sits in a scrolling page container.
 */
public interface PageScrollListener {
}
