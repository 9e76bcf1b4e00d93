/*
 * Runnable that, when run, closes the first page's secondary popup through FirstPage's static
 * helper.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.FirstPage;

/**
 * 日夜切换提示显示一段时间后收起
 */
public class DayNightDelayTask implements Runnable {

    final FirstPage page;

    public DayNightDelayTask(FirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        FirstPage.callDismissSecondaryPopup(page);
    }
}
