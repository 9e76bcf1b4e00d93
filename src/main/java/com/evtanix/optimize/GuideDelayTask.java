/*
 * Calls FirstPage.callDismissGuidePopup for the held page when run, so posting it with a delay
 * closes the popup later.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.FirstPage;

/**
 * 选股引导弹窗显示6秒后自动收起
 */
public class GuideDelayTask implements Runnable {

    final FirstPage page;

    public GuideDelayTask(FirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        FirstPage.callDismissGuidePopup(page);
    }
}
