/*
 * Copies the header's sort subtitle into its order-name view when run; if either the view or the
 * title is missing, the text stays as it was.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.TableHeader;

/**
 * Posted by TableHeader.refreshOrder: shows the header's current sort title in its order_name view.
 */
public class BankuaiOrderRefresher implements Runnable {

	private final TableHeader header;

	public BankuaiOrderRefresher(TableHeader header) {
		this.header = header;
	}

	@Override
	public void run() {
		TextView view = TableHeader.getOrderNameView(header);
		String title = TableHeader.getSortSubtitle(header);
		if (view != null && title != null) {
			view.setText(title);
		}
	}
}
