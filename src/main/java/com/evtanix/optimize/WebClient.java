/*
 * Overrides only the SSL-error callback of OldWebClient: the load is cancelled and the error is
 * reported through onReceivedError with ERROR_BAD_URL, so the browser takes its normal failed-load
 * path.
 */
package com.evtanix.optimize;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;

/**
 * Page client of a Browser from Android 2.2 on: as OldWebClient, and a page with a certificate
 * error is not loaded but shown as a failed load.
 */
public class WebClient extends OldWebClient {

	public WebClient(Browser browser) {
		super(browser);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
		onReceivedError(view, ERROR_BAD_URL, "ssl", error.getUrl());
	}
}
