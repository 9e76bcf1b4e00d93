/*
 * Turns on cookie acceptance for every web view in the process and flushes the cookie store to
 * disk; a null context does nothing.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Web views keep the login cookie (set by the docookie page) for the pages they open.
 */
public class WebViewInitializer {

	private WebViewInitializer() {
	}

	public static void init(Context context) {
		if (context != null) {
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.getInstance().flush();
		}
	}
}
