/*
 * Runnable that switches an ad view to its show state, but only when AdView reports the ad ready
 * and the view has not been destroyed.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.AdView;

/**
 * 广告已就绪时显示它
 */
public class ShowAdRunnable implements Runnable {
    final AdView adView;
    final PageJumpListener2 owner;

    public ShowAdRunnable(AdView adView, PageJumpListener2 owner) {
        this.adView = adView;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (AdView.isAdReady(adView) && adView.currentState != AdView.AD_DESTROY_STATE) {
            adView.changeState(AdView.AD_SHOW_STATE);
        }
    }
}
