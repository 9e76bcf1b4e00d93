/*
 * Handles AdView messages on the thread that built the handler. INIT_FINISH_WHAT marks the ad
 * ready, moves it to the ready state and runs the time-slice check. BROWSE_URL_WHAT, which
 * AdWebViewClient sends, dispatches page 2710 with the URL as a RuntimeParam.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.AdView;

/**
 * AdView 的主线程消息: 广告加载完成后进入就绪并检查时间片; 点击时在浏览器页(2710)打开地址
 */
public class AdViewHandler extends Handler {
    final AdView adView;

    public AdViewHandler(AdView adView) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it.
        this.adView = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AdView.INIT_FINISH_WHAT) {
            // A load that finishes after destroy is ignored, so a destroyed view never becomes
            // ready again.
            if (adView.currentState == AdView.AD_DESTROY_STATE) {
                return;
            }
            AdView.setAdReady(adView, true);
            adView.changeState(AdView.AD_READY_STATE);
            AdView.runCheckTimeSlice(adView);
        } else if (msg.what == AdView.BROWSE_URL_WHAT && msg.obj instanceof String) {
            RequestMessage request = new RequestMessage(1, 2710);
            request.setParam(new RuntimeParam(0, msg.obj));
            AppHolder.dispatchAction(request);
        }
    }
}
