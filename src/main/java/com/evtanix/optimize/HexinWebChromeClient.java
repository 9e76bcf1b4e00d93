package com.evtanix.optimize;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtanix.plat.android.WebViewActivity;

/**
 * Chrome client of WebViewActivity: the page title goes to the title bar; at full progress a
 * progress dialog still open is closed.
 */
public class HexinWebChromeClient extends WebChromeClient {

	private final WebViewActivity activity;

	public HexinWebChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		WebViewActivity.updateTitleOf(activity);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100) {
			WebViewActivity.invokeReloadIfNeeded(activity);
		}
	}
}
