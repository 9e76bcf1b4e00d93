/*
 * Runnable that rebuilds the item's detail layout from the given text views.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.xinan.FinanceJjlcInfoItem;

/**
 * Puts the parsed lines of a fund info item into its detail area, one text per entry with a
 * separator line between them.
 */
public class DetailViewsUpdater implements Runnable {

	private final FinanceJjlcInfoItem item;
	private final TextView[] views;

	public DetailViewsUpdater(FinanceJjlcInfoItem item, TextView[] views) {
		this.item = item;
		this.views = views;
	}

	@Override
	public void run() {
		// Cleared first so that running again does not duplicate children.
		item.detailLayout.removeAllViews();
		for (int i = 0; i < views.length; i++) {
			// A separator goes before every view except the first. Three views give view, line,
			// view, line, view (five children), and an empty array leaves the layout empty.
			if (i > 0) {
				item.detailLayout.addView(FinanceJjlcInfoItem.getItemLine(item));
			}
			item.detailLayout.addView(views[i]);
		}
	}
}
