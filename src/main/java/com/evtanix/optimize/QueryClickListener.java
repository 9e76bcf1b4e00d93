/*
 * A click handler holding one subscription page; every click calls YhlcRgXiNan.reloadData on it,
 * whichever view was clicked.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.xinan.YhlcRgXiNan;

/**
 * Query button of the subscription page's title bar: queries the product again.
 */
public class QueryClickListener implements View.OnClickListener {

	private final YhlcRgXiNan page;

	public QueryClickListener(YhlcRgXiNan page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		YhlcRgXiNan.reloadData(page);
	}
}
