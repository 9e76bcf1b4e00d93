/*
 * Keeps the first page's WebView self-contained. Any load error replaces the page with a bundled
 * asset page, and every link opens inside the same WebView.
 */
package com.evtanix.optimize;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;

public class FirstPageWebViewClient extends WebViewClient {
    final FirstPageHuaxin activity;

    public FirstPageWebViewClient(FirstPageHuaxin activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
        String description, String failingUrl) {
        view.loadUrl("file:///android_asset/webview_error/webview_request_error.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells WebView that the loadUrl call above has already handled the
        // navigation.
        return true;
    }

}
