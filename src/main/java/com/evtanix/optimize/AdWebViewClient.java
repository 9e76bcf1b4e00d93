/*
 * WebViewClient for the ad's web view. Every link navigation is passed to the AdView's handler as
 * BROWSE_URL_WHAT instead of loading in place. A load error marks the ad not ready and hides it.
 */
package com.evtanix.optimize;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.AdView;

/**
 * 广告页面内的链接不在广告视图里打开, 而当点击处理: 交给浏览器页
 */
public class AdWebViewClient extends WebViewClient {
    final AdView adView;

    public AdWebViewClient(AdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        adView.handler.obtainMessage(AdView.BROWSE_URL_WHAT, url).sendToTarget();
        // Returning true tells the web view not to load the URL itself.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AdView.setAdReady(adView, false);
        adView.postAdHidden();
    }
}
