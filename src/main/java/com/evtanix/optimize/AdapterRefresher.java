/*
 * Refreshes a warning list. The adapter redraws its rows first, and then the view's title is
 * updated with the adapter's current row count.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.CheckPreWarningListView;

/** 切换标签后刷新该标签的列表和标题 */
public class AdapterRefresher implements Runnable {

	private final CheckPreWarningListView view;
	private final WarningListAdapter adapter;

	public AdapterRefresher(CheckPreWarningListView view, WarningListAdapter adapter) {
		this.view = view;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
		CheckPreWarningListView.refreshTitle(view, adapter.getCount());
	}
}
