/*
 * Tells the adapter the data changed, then scrolls to position 0, so the jump applies to the
 * list's new, emptied contents.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.BankuaiTable;

/**
 * Posted when the sector type changes: the emptied list goes back to its top.
 */
public class BankuaiRefreshTask implements Runnable {

	private final BankuaiTable table;

	public BankuaiRefreshTask(BankuaiTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		BankuaiAdapter adapter = BankuaiTable.adapterOf(table);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		table.setSelection(0);
	}
}
