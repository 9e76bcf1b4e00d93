/*
 * Handles a click by dispatching a RequestMessage built from 0 and 3701 through AppHolder; the
 * stored page is not used.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;

public class FirstPageClick3701Listener implements View.OnClickListener {
    final FirstPageHuaxin page;

    public FirstPageClick3701Listener(FirstPageHuaxin page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        AppHolder.dispatchAction(new RequestMessage(0, 3701));
    }

}
