/*
 * Passes WebView callbacks on to its Browser: a new page title is stored and handed to the
 * browser's title listener, and full progress closes the progress bar.
 */
package com.evtanix.optimize;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;

/**
 * Chrome client of a Browser: the page title goes to the browser and its title listener; the
 * progress dialog closes when the page is fully loaded.
 */
public class ChromeClient extends WebChromeClient {

	private final Browser browser;

	public ChromeClient(Browser browser) {
		this.browser = browser;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Null titles and repeats of the stored title are ignored, so the listener hears each new
		// title only once in a row.
		if (title != null && !title.equals(Browser.getPageTitleOf(browser))) {
			Browser.setPageTitleOf(browser, title);
			if (Browser.getPageTitleListenerOf(browser) != null) {
				Browser.getPageTitleListenerOf(browser).onPageTitleLoaded(title);
			}
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress 100 means fully loaded; if 100 is reported again, the bar is closed again.
		if (newProgress >= 100) {
			browser.dismissProgressBar();
		}
	}
}
