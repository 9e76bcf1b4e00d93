/*
 * Click handler for the capital-flow entry: it dismisses the popup only if it is showing, has the
 * page send the request named by naviTag plus STR_CAPITAL, and then dispatches a RequestMessage
 * for 2246.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * An entry of the more-popup: closes the popup, reports the entry and opens the capital-flow table (个股资金, 2246).
 */
public class CapitalClickListener implements View.OnClickListener {

	private final ExpandablePage page;

	public CapitalClickListener(ExpandablePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		PopupWindow popup = ExpandablePage.getPopupWindow(page);
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		page.sendRequest(page.naviTag + "." + ExpandablePage.STR_CAPITAL);
		AppHolder.dispatchAction(new RequestMessage(1, 2246));
	}
}
