/*
 * Handles a click by dispatching a RequestMessage built from 0 and 2201 through AppHolder; the
 * stored page is not used.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;

public class FirstPageClick2201Listener implements View.OnClickListener {
    final FirstPageHuaxin page;

    public FirstPageClick2201Listener(FirstPageHuaxin page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        AppHolder.dispatchAction(new RequestMessage(0, 2201));
    }

}
