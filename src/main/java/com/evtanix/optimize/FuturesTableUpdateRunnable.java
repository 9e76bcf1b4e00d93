/*
 * Puts the new model into the table's adapter and notifies it, on the UI thread where adapter
 * changes belong.
 */
package com.evtanix.optimize;

import android.widget.ListAdapter;

import com.evtanix.android.component.StockIndexFuturesTable;

/**
 * Posted on the UI thread with a newly received window of futures rows.
 */
public class FuturesTableUpdateRunnable implements Runnable {

	private final StockIndexFuturesTable table;
	private final FuturesTableModel model;

	public FuturesTableUpdateRunnable(StockIndexFuturesTable table, FuturesTableModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void run() {
		ListAdapter adapter = table.getAdapter();
		// With any other adapter type the table is left as it was and the new model is not used;
		// setModel comes first, so the redraw reads the new window.
		if (adapter instanceof FuturesTableAdapter) {
			((FuturesTableAdapter) adapter).setModel(model);
			((FuturesTableAdapter) adapter).notifyDataSetChanged();
		}
	}
}
