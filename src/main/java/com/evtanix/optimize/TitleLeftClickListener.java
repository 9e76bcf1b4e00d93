/*
 * Toggles the market page's more-popup. A click while it shows dismisses it; otherwise a fresh
 * popup is inflated, filled through ExpandablePage's static helpers, stored on the page and
 * dropped below the anchor. Opening it also writes the seen flag, clears the dot's background and
 * sends the page's request for its navigation tag.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * The market title's "更多": opens the more-popup below the button (capital flow, stage
 * statistics and configured items) and marks it seen, which takes the yellow dot away.
 */
public class TitleLeftClickListener implements View.OnClickListener {

	private final ExpandablePage page;
	private final View anchor;

	public TitleLeftClickListener(ExpandablePage page, View anchor) {
		this.page = page;
		this.anchor = anchor;
	}

	@Override
	public void onClick(View v) {
		PopupWindow old = ExpandablePage.getPopupWindow(page);
		// A second tap closes the popup instead of stacking another one over it.
		if (old != null && old.isShowing()) {
			old.dismiss();
			return;
		}
		ViewGroup content = (ViewGroup) LayoutInflater.from(page.getContext()).inflate(
				R.layout.component_expandablepage_more, null);
		ExpandablePage.bindClickListenerFor(page, content);
		ExpandablePage.addPopupItemsFor(page, content);
		content.setBackgroundResource(page.moreBackground);
		PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Focusable popup (last constructor argument true) that also closes on touches outside it.
		popup.setOutsideTouchable(true);
		// Stored before showing so the next click finds it and can dismiss it.
		ExpandablePage.setPopupWindow(page, popup);
		popup.showAsDropDown(anchor);
		PreferenceHelper.setBoolean(page.getContext(), "_sp_config_hangqing_more", "is_more_showed", true);
		if (page.yellowPoint != null) {
			page.yellowPoint.setBackgroundResource(0);
		}
		page.sendRequest(page.naviTag);
	}
}
