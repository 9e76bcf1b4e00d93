/*
 * On a click, first sends a request built from the page's key format, then asks ExpandablePage to
 * open the item.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * A configured entry of the more-popup opens its url.
 */
public class PopupItemClickListener implements View.OnClickListener {

	private final ExpandablePage page;
	private final PopupItem item;
	private final int index;

	public PopupItemClickListener(ExpandablePage page, PopupItem item, int index) {
		this.page = page;
		this.item = item;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The position is shifted by two, so index 0 becomes "2"; the format string comes from the
		// page and gets exactly one string argument.
		page.sendRequest(String.format(ExpandablePage.getPageKeyFormat(page), String.valueOf(index + 2)));
		ExpandablePage.openPopupItemFor(page, item);
	}
}
