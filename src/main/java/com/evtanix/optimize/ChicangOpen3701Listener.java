/*
 * Handles a click by dispatching a RequestMessage built from 0 and 3701 through AppHolder; the
 * stored page is not used by the click.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class ChicangOpen3701Listener implements View.OnClickListener {
    final WeiTuoChicangPageHuaxin owner;

    public ChicangOpen3701Listener(WeiTuoChicangPageHuaxin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppHolder.dispatchAction(new RequestMessage(0, 3701));
    }
}
