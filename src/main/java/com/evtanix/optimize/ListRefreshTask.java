/*
 * Redraws the list from whatever its simple adapter already holds; nothing happens when that
 * adapter is not set.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ListBase;

/** The list answer said "no rows": the list is drawn empty. */
public class ListRefreshTask implements Runnable {

	private final ListBase list;

	public ListRefreshTask(ListBase list) {
		this.list = list;
	}

	@Override
	public void run() {
		if (list.simpleListAdapter != null) {
			list.simpleListAdapter.notifyDataSetChanged();
		}
	}
}
