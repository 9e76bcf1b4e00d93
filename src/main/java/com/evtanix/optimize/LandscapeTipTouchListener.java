/*
 * Closes the landscape tip on any touch and cancels the DISMISS message LandscapeTipHandler
 * queued, so no second dismissal runs later.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

/**
 * A touch on the landscape tip closes it at once.
 */
public class LandscapeTipTouchListener implements View.OnTouchListener {

	private final HangQingSelfcodeTableLandscape table;

	public LandscapeTipTouchListener(HangQingSelfcodeTableLandscape table) {
		this.table = table;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		HangQingSelfcodeTableLandscape.getHandler(table).removeMessages(HangQingSelfcodeTableLandscape.DISMISS_POP_UP_NOTICE);
		HangQingSelfcodeTableLandscape.dismissPopupNow(table);
		// Consumes the touch, so views below do not receive it.
		return true;
	}
}
