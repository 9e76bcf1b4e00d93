/*
 * Runs quick trade messages on the main thread, so the page's views are changed only there.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.PageStockSDMM;

/** UI messages of the quick trade area: 0 = account changed, show or hide the panels again. */
public class SdmmHandler extends Handler {

	private final PageStockSDMM page;

	public SdmmHandler(PageStockSDMM page) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent
		// the message.
		super(Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		if (msg.what == 0) {
			page.initChildrenVisible();
		}
	}
}
