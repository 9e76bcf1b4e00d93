/*
 * Runnable that rereads the page's rows to toggle the empty note, then has the page's adapter
 * redraw. A null array counts as no deals, matching the adapter's zero count.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.TodayDeal;

/** Today's deals arrived: the list is drawn again, the empty note shows when there are none. */
public class TodayDealRefreshTask implements Runnable {

	private final TodayDeal page;

	public TodayDealRefreshTask(TodayDeal page) {
		this.page = page;
	}

	@Override
	public void run() {
		String[][] rows = TodayDeal.getTextValues(page);
		TodayDeal.getEmptyNote(page).setVisibility(rows == null || rows.length == 0 ? View.VISIBLE : View.GONE);
		TodayDeal.getAdapter(page).notifyDataSetChanged();
	}
}
