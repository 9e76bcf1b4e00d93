/*
 * Handles a click by flipping the page's jijingExpanded flag and changing jijingLayout's
 * visibility.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class ChicangSecondPanelToggleListener implements View.OnClickListener {

    final WeiTuoChicangPageHuaxin owner;

    public ChicangSecondPanelToggleListener(WeiTuoChicangPageHuaxin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Inverse mapping: a flag of true leaves the layout GONE, and false makes it VISIBLE.
        if (owner.jijingExpanded) {
            owner.jijingExpanded = false;
            owner.jijingLayout.setVisibility(View.VISIBLE);
        } else {
            owner.jijingExpanded = true;
            owner.jijingLayout.setVisibility(View.GONE);
        }
    }

}
