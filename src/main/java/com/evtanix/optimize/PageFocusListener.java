/*
 * Single callback with the queue's page id, the focused page's id and its index.
 */
package com.evtanix.optimize;

/**
 * Told by a PageQueue which of its pages has the focus.
 */
public interface PageFocusListener {

	void pageQueueFocusPageChange(int queuePageId, int focusPageId, int index);
}
