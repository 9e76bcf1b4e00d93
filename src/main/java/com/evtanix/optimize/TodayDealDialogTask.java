/*
 * Runnable that shows the page's empty note. A non-empty server text replaces the note's wording
 * first, while a null or empty one leaves the current wording in place.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.TodayDeal;

/** The server answered today's deals with a text (e.g. no records): shown in the empty note. */
public class TodayDealDialogTask implements Runnable {

	private final TodayDeal page;
	private final String message;

	public TodayDealDialogTask(TodayDeal page, String message) {
		this.page = page;
		this.message = message;
	}

	@Override
	public void run() {
		if (message != null && message.length() > 0) {
			TodayDeal.getEmptyNote(page).setText(message);
		}
		TodayDeal.getEmptyNote(page).setVisibility(View.VISIBLE);
	}
}
