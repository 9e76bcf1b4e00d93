/*
 * Click handler that dispatches one fixed request through AppHolder on every click; it reads
 * neither the clicked view nor the stored page.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;

/**
 * 华信首页“手机开户”：打开券商网页(2804)
 */
public class FirstPageHxsckhClickListener implements View.OnClickListener {
    final FirstPageHuaxin page;

    public FirstPageHxsckhClickListener(FirstPageHuaxin page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        AppHolder.dispatchAction(new RequestMessage(1, 2804));
    }
}
