/*
 * Moves an AdView to its hidden state when the runnable is run.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.AdView;

/**
 * 隐藏广告
 */
public class AdHiddenRunnable implements Runnable {
    final AdView adView;

    public AdHiddenRunnable(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        // A view already in the destroy state is left unchanged, so a late hide never overrides
        // destruction.
        if (adView.currentState != AdView.AD_DESTROY_STATE) {
            adView.changeState(AdView.AD_HIDDEN_STATE);
        }
    }
}
