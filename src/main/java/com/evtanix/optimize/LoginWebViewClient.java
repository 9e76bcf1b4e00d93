/*
 * Steers every navigation of the NewLogin WebView. Answer links are intercepted, client or non-web
 * links go to UrlIntentHandler, and http or file pages load normally. Page start and finish switch
 * NewLogin's loaded flag and the progress dialog, which LoginWebChromeClient also checks.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.NewLogin;

import java.io.UnsupportedEncodingException;

/**
 * Page client of the web login (NewLogin). The login page posts to the login server, whose answer
 * page goes on to "client.html?action=login^result=..^..."; that link is not loaded but handed
 * to NewLogin as its answer. Other client links go through the UrlIntentHandler, pages load here
 * with the progress dialog, and a failed load shows the error page.
 */
public class LoginWebViewClient extends WebViewClient {

	static final String LOGIN_ACTION = "client.html?action=login^";

	private final NewLogin login;
	private final UrlIntentHandler urlHandler = new UrlIntentHandler();

	public LoginWebViewClient(NewLogin login) {
		this.login = login;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		int pos = url == null ? -1 : url.indexOf(LOGIN_ACTION);
		// The marker may appear anywhere in the url, and everything after it becomes the answer.
		// For example, a url ending in client.html?action=login^result=0^sid=ab hands
		// "result=0^sid=ab" as UTF-8 bytes to NewLogin. Returning true keeps the WebView from
		// loading the link.
		if (pos >= 0) {
			try {
				byte[] answer = url.substring(pos + LOGIN_ACTION.length()).getBytes("UTF-8");
				login.receive(new ComponentContentEvent(0, 0, NewLogin.getInstanceidOf(login), answer));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return true;
		}
		// The "http" prefix also covers https, so only other schemes or client-action urls are
		// handed off. Returning false lets the WebView load the page itself.
		if (urlHandler.isClientActionUrl(url) || !url.startsWith("http") && !url.startsWith("file")) {
			return urlHandler.shouldOverrideUrl(view, url, null, null, (Activity) view.getContext(), login.handler, false);
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		NewLogin.setPageLoaded(login, false);
		NewLogin.invokeSendShowProgressMessage(login);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		NewLogin.setPageLoaded(login, true);
		login.cancelProgressbar();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		login.cancelProgressbar();
		// The progress dialog is closed before the error page loads, so it does not stay over that
		// page.
		view.loadUrl(OldWebClient.ERROR_PAGE);
	}
}
