package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.Browser;

/**
 * Keeps a Browser's page history (the pages the user saw, for back). A started page is counted
 * 500 ms later (REDIRECT_COUNT_WHAT); a redirect in between (REDIRECT_WHAT) drops that pending
 * count, so pages that only redirect are not kept.
 */
public class BrowserHandler extends Handler {

	private final Browser browser;

	public BrowserHandler(Browser browser) {
		this.browser = browser;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == Browser.REDIRECT_COUNT_WHAT && msg.obj instanceof String) {
			String url = (String) msg.obj;
			if (browser.history.isEmpty() || !url.equals(browser.history.peek())) {
				browser.history.push(url);
			}
		}
	}
}
