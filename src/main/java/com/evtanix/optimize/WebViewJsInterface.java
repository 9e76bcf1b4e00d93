/*
 * Receives calls from page script and forwards them to WebViewActivity.invokeHandleJsCall on the
 * activity's handler.
 */
package com.evtanix.optimize;

import android.webkit.JavascriptInterface;

import com.evtanix.plat.android.WebViewActivity;

/**
 * Script bridge "android" of WebViewActivity: window.android.callClient("close_window|docookie|
 * changeUser", "a^b") runs the command on the UI thread.
 */
public class WebViewJsInterface {

	private final WebViewActivity activity;

	public WebViewJsInterface(WebViewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void callClient(final String method, final String params) {
		if (method == null) {
			return;
		}
		// Bridge methods run on a WebView background thread, so the call is posted to the
		// activity's handler; null params become an empty array.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				WebViewActivity.invokeHandleJsCall(activity, method,
						params == null ? new String[0] : AppUtils.split(params, "^"), null);
			}
		});
	}
}
