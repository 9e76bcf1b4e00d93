package com.evtanix.optimize;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evtanix.plat.android.WebViewActivity;

/**
 * HexinWebViewClient from Android 2.2 on: a page with a certificate error is not loaded but
 * shown as a failed load.
 */
public class HexinWebViewClientV8 extends HexinWebViewClient {

	public HexinWebViewClientV8(WebViewActivity activity) {
		super(activity);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
		onReceivedError(view, ERROR_BAD_URL, "ssl", error.getUrl());
	}
}
