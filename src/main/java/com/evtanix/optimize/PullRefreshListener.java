/*
 * A single callback whose int argument tells which way the list was pulled.
 */
package com.evtanix.optimize;

/**
 * Told when the user pulls a PullToRefreshExpandableListView: type 1 pulled down (newest data),
 * type 2 pulled up at the end (more, older data).
 */
public interface PullRefreshListener {

	void onRefresh(int refreshType);
}
