package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * Posted on the UI thread by a group loader: stores the group's rows and redraws the list.
 */
public class GroupUpdateRunnable implements Runnable {

	private final ExpandablePage page;
	private final int groupPosition;
	private final GroupInfo info;

	public GroupUpdateRunnable(ExpandablePage page, int groupPosition, GroupInfo info) {
		this.page = page;
		this.groupPosition = groupPosition;
		this.info = info;
	}

	@Override
	public void run() {
		if (page.groups == null || groupPosition >= page.groups.length) {
			return;
		}
		page.groups[groupPosition] = info;
		if (page.adapter != null) {
			page.adapter.notifyDataSetChanged();
		}
		page.onStateChanged(page.isDataReady(), false);
	}
}
