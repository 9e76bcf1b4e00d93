/*
 * Two notifications: one with a bar index or id plus the new entry id, and one with the id alone.
 */
package com.evtanix.optimize;

/**
 * Told when the selection of a button bar changes: the bar's id or index with the new value, and
 * the id of the newly selected entry.
 */
public interface PageCallback {

	void onSelectedChange(int index, int id);

	void onSelectedIdChange(int id);
}
