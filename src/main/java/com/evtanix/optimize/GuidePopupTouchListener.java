/*
 * Touch listener that dismisses the guide popup when the finger lifts.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.firstpage.FirstPage;

/**
 * 点一下引导弹窗就收起它
 */
public class GuidePopupTouchListener implements View.OnTouchListener {

    final FirstPage page;

    public GuidePopupTouchListener(FirstPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            FirstPage.callDismissGuidePopup(page);
        }
        // Every event is consumed, ACTION_DOWN included, so the following ACTION_UP is delivered
        // here.
        return true;
    }
}
