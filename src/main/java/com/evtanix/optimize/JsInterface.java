/*
 * Exposes one script-callable method that forwards commands to the browser.
 */
package com.evtanix.optimize;

import android.webkit.JavascriptInterface;

import com.evtanix.android.component.Browser;

/**
 * Script bridge "android" of a Browser: window.android.callClient("close_window|docookie|changeUser",
 * "a^b") runs the command on the UI thread.
 */
public class JsInterface {

	private final Browser browser;

	public JsInterface(Browser browser) {
		this.browser = browser;
	}

	/**
	 * Without this annotation, page script cannot see the method on newer Android versions.
	 */
	@JavascriptInterface
	public void callClient(final String method, final String params) {
		if (method == null) {
			return;
		}
		// Script calls arrive on a WebView background thread, so the work is posted to the
		// browser's handler.
		browser.handler.post(new Runnable() {
			@Override
			public void run() {
				// Null params become an empty array; "a^b" splits into two arguments.
				browser.handleJsCommand(method, params == null ? new String[0] : AppUtils.split(params, "^"), null);
			}
		});
	}
}
