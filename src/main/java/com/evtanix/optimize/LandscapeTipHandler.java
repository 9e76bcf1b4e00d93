/*
 * Drives the tip's lifetime on the main thread. A SHOW message marks the popup pending, shows it
 * and queues its own DISMISS after the table's duration. LandscapeTipTouchListener removes that
 * queued DISMISS when it closes the tip early.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

/**
 * Shows the self-stock table's one-time landscape tip (SHOW_POP_UP_NOTICE) and takes it away after
 * the table's popup duration (DISMISS_POP_UP_NOTICE).
 */
public class LandscapeTipHandler extends Handler {

	private final HangQingSelfcodeTableLandscape table;

	public LandscapeTipHandler(HangQingSelfcodeTableLandscape table) {
		// Bound to the main looper, so the popup is touched on the UI thread whichever thread
		// creates the handler.
		super(Looper.getMainLooper());
		this.table = table;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HangQingSelfcodeTableLandscape.SHOW_POP_UP_NOTICE:
			HangQingSelfcodeTableLandscape.setPopupPending(table, true);
			HangQingSelfcodeTableLandscape.showPopupNow(table);
			sendEmptyMessageDelayed(HangQingSelfcodeTableLandscape.DISMISS_POP_UP_NOTICE,
					HangQingSelfcodeTableLandscape.getPopupDuration(table));
			break;
		case HangQingSelfcodeTableLandscape.DISMISS_POP_UP_NOTICE:
			HangQingSelfcodeTableLandscape.dismissPopupNow(table);
			break;
		default:
			break;
		}
	}
}
