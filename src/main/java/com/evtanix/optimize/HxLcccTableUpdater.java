package com.evtanix.optimize;

import com.evtanix.android.component.huaxin.HxLccc;

/**
 * Shows a new wealth-holdings model in the HxLccc table: its column titles in the header and the
 * rows in the list.
 */
public class HxLcccTableUpdater implements Runnable {

	private final HxLccc owner;
	private final TableModel model;

	public HxLcccTableUpdater(HxLccc owner, TableModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void run() {
		if (model.headers != null) {
			owner.header.setValues(model.headers);
		}
		owner.dataLoaded = true;
		owner.dataSetChanged(null);
	}
}
