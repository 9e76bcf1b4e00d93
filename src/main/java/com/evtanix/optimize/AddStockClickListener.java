/*
 * Forwards the title button's click to the layout's own onClick. It passes the layout's
 * addchicang_logo view, so the layout runs the same code path as a tap on that logo.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.ChicangSetLayout;

/**
 * Title button of the holdings settings: opens 2302 to pick a stock; the picked stock comes back
 * to the page as a StockInfo2 runtime parameter.
 */
public class AddStockClickListener implements View.OnClickListener {

	private final ChicangSetLayout layout;

	public AddStockClickListener(ChicangSetLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.onClick(layout.findViewById(com.evtanix.plat.android.ZhongxinjiantouSecurity.R.id.addchicang_logo));
	}
}
