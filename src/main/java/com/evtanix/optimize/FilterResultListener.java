/*
 * Stores the chosen indexes on the owning FinanceYhlcXiNan, then rebuilds its request parameters
 * and sends the request, in that order.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.FinanceYhlcXiNan;

/**
 * Filter chosen in the bank product list's screen dialog: the list is requested again with it.
 */
public class FilterResultListener {

	private final FinanceYhlcXiNan owner;

	public FilterResultListener(FinanceYhlcXiNan owner) {
		this.owner = owner;
	}

	public void onFilterResult(int[] indexes) {
		owner.selectedIndexes = indexes;
		FinanceYhlcXiNan.buildRequestParams(owner);
		FinanceYhlcXiNan.sendRequest(owner);
	}
}
