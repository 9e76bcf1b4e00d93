/*
 * Click handler that dispatches one fixed request through AppHolder; it never reads the stored
 * page.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;

/**
 * 华信首页“买入”：打开委托买入页(2682)
 */
public class FirstPageBuyClickListener implements View.OnClickListener {
    final FirstPageHuaxin page;

    public FirstPageBuyClickListener(FirstPageHuaxin page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // A new request is built on each click, with first argument 0, where the account-opening
        // listener passes 1.
        AppHolder.dispatchAction(new RequestMessage(0, 2682));
    }
}
