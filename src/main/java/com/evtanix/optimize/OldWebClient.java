package com.evtanix.optimize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.Browser;

/**
 * Page client of a Browser: links go through the UrlIntentHandler (client.html?webid= opens
 * that frame, tel:/sms/download/app links leave the page, other http links load here), the
 * progress dialog runs while a page loads, the history is counted, the title and listeners are
 * told when a page is done, and a failed load shows the local error page.
 */
public class OldWebClient extends WebViewClient {

	/** Shown instead of a page that failed to load. */
	public static final String ERROR_PAGE = "file:///android_asset/webview_error/webview_request_error.html";

	protected final Browser browser;

	public OldWebClient(Browser browser) {
		this.browser = browser;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (browser.enableDefaultOpen && view.getContext() instanceof Activity) {
			if (url.startsWith("http") && !browser.urlResolver.isClientUrl(url)) {
				// a page loading in this browser: the pending count of the page it leaves is dropped
				browser.countUrl(url, Browser.REDIRECT_WHAT);
			}
			return browser.urlResolver.shouldOverrideUrl(view, url, browser, null,
					(Activity) view.getContext(), browser.handler, false);
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (!ERROR_PAGE.equals(url)) {
			browser.countUrl(url, Browser.REDIRECT_COUNT_WHAT);
		}
		if (browser.isNeedShowProgressbar && view.getContext() instanceof Activity
				&& !((Activity) view.getContext()).isFinishing()) {
			browser.showProgressBar();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		browser.dismissProgressBar();
		String title = Browser.setPageTitleOf(browser, view.getTitle());
		if (title != null && Browser.getPageTitleListenerOf(browser) != null) {
			Browser.getPageTitleListenerOf(browser).onPageTitleLoaded(title);
		}
		Browser.updateTitleViewOf(browser, url);
		if (browser.getLoadFinishedListener() != null) {
			browser.getLoadFinishedListener().onLoadFinished(url);
		}
		if (Browser.isFocusNeededOf(browser)) {
			browser.requestFocus();
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		browser.urlResolver.onLoadResourceInBrowser(view, view.getContext(), url, null);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		browser.dismissProgressBar();
		if (browser.getFailedToLoadUrlListener() != null) {
			browser.getFailedToLoadUrlListener().onLoadUrlFailed(failingUrl);
		}
		view.loadUrl(ERROR_PAGE);
	}
}
