/*
 * Reads owner.header and owner.listview, which may be null, and skips each missing one.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.huaxin.JfHistory;

/**
 * Shows a new points-history model: column titles in the header, rows in the list; page 1 (a new
 * query) also returns the list to its first row.
 */
public class TableRefreshTask implements Runnable {

	private final JfHistory owner;
	private final TableModel model;
	private final int pageNo;

	public TableRefreshTask(JfHistory owner, TableModel model, int pageNo) {
		this.owner = owner;
		this.model = model;
		this.pageNo = pageNo;
	}

	@Override
	public void run() {
		// Headers are copied only when the model has them and the header view exists.
		if (model.headers != null && owner.header != null) {
			owner.header.setValues(model.headers);
		}
		// The list is told to refresh from the owner's data on every run, whatever the page
		// number.
		owner.dataSetChanged(null);
		if (pageNo == 1 && owner.listview != null) {
			owner.listview.setSelection(0);
		}
	}
}
