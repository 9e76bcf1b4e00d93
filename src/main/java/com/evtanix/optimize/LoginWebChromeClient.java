/*
 * Works with LoginWebViewClient, which sets the page's loaded flag. Once progress reaches 100,
 * NewLogin decides whether the progress dialog can be closed.
 */
package com.evtanix.optimize;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtanix.android.component.NewLogin;

/**
 * Chrome client of the web login: at full progress the progress dialog is closed if the page
 * is still marked as loading.
 */
public class LoginWebChromeClient extends WebChromeClient {

	private final NewLogin login;

	public LoginWebChromeClient(NewLogin login) {
		this.login = login;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100) {
			NewLogin.invokeCancelProgressbarIfIdle(login);
		}
	}
}
