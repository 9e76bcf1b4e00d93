/*
 * Click handler for the area outside the more-popup's panel: it closes the page's popup.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * A tap outside the more-popup's panel closes it.
 */
public class OutsideClickListener implements View.OnClickListener {

	private final ExpandablePage page;

	public OutsideClickListener(ExpandablePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		PopupWindow popup = ExpandablePage.getPopupWindow(page);
		// A missing popup, or one already hidden, is left alone, so repeated taps are harmless.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
