package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Page client of WebViewActivity: links go through the activity's UrlIntentHandler (its own
 * links get the common parameters), a loading page shows the progress dialog, a finished page
 * sets the title (and, after a reload, drops the history before it), a failed load shows the
 * error page.
 */
public class HexinWebViewClient extends WebViewClient {

	protected final WebViewActivity activity;

	public HexinWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return WebViewActivity.getUrlHelperOf(activity).shouldOverrideUrl(view, url, activity, null,
				activity, activity.handler, activity.isInternalUrl(url));
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		WebViewActivity.setLoadedOf(activity, false);
		WebViewActivity.invokeSendProgressMessage(activity, url,
				activity.getResources().getString(R.string.waiting_dialog_notice));
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		WebViewActivity.setLoadedOf(activity, true);
		if (WebViewActivity.takeNeedReloadOf(activity)) {
			view.clearHistory();
		}
		WebViewActivity.updateTitleOf(activity);
		activity.sendRefreshMessage();
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		WebViewActivity.getUrlHelperOf(activity).onLoadResourceInBrowser(view, activity, url, null);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.sendRefreshMessage();
		view.loadUrl(activity.getResources().getString(R.string.webview_requesterror_url));
	}
}
