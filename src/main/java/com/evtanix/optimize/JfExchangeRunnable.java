/*
 * Runnable that pushes a new table model onto the exchange page.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.huaxin.JfExchange;

/**
 * Shows a new exchange-records model: its column titles in the header and the rows in the list.
 */
public class JfExchangeRunnable implements Runnable {

	private final JfExchange owner;
	private final TableModel model;

	public JfExchangeRunnable(JfExchange owner, TableModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void run() {
		// Headers are applied only when both the model and the owner have them; the rows are
		// refreshed either way.
		if (model.headers != null && owner.header != null) {
			owner.header.setValues(model.headers);
		}
		owner.dataSetChanged(null);
	}
}
