/*
 * Closes the WebViewActivity through finishWithLogin, passing false and null, once back finds the
 * browser's back stack empty.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.WebViewActivity;

/**
 * Back with no page left in the WebViewActivity's browser closes the activity.
 */
public class WebViewBackStackClearListener implements BackStackClearListener {

	private final WebViewActivity activity;

	public WebViewBackStackClearListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackStackClear() {
		activity.finishWithLogin(false, null);
	}
}
