/*
 * Replaces the adapter's whole model with the posted one and asks the list to redraw; if the table
 * has no adapter yet, the data is dropped.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.BankuaiTable;

/**
 * Posted on the UI thread by BankuaiTable.receive: installs the new rows and redraws.
 */
public class BankuaiDataTask implements Runnable {

	private final BankuaiTable table;
	private final TableModel data;

	public BankuaiDataTask(BankuaiTable table, TableModel data) {
		this.table = table;
		this.data = data;
	}

	@Override
	public void run() {
		BankuaiAdapter adapter = BankuaiTable.adapterOf(table);
		if (adapter != null) {
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
	}
}
