/*
 * Picks the adapter by the view's mode: 3 selects history and any other mode the warning list. It
 * then sets the data, notifies and updates the title with the adapter's row count.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.CheckPreWarningListView;

import java.util.ArrayList;

/** 在UI线程把服务器返回的预警放进当前模式的列表（1 预警中，3 历史预警），null为空列表 */
public class ListUpdater implements Runnable {

	private final CheckPreWarningListView view;
	private final ArrayList list;

	public ListUpdater(CheckPreWarningListView view, ArrayList list) {
		this.view = view;
		this.list = list;
	}

	@Override
	public void run() {
		WarningListAdapter adapter = CheckPreWarningListView.getMode(view) == 3
				? CheckPreWarningListView.getHistoryAdapter(view) : CheckPreWarningListView.getWarningAdapter(view);
		if (adapter == null) {
			return;
		}
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		CheckPreWarningListView.refreshTitle(view, adapter.getCount());
	}
}
