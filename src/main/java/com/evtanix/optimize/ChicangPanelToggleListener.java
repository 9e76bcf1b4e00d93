/*
 * Handles a click by flipping the page's gupiaoExpanded flag and changing gupiaoLayout's
 * visibility to match.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class ChicangPanelToggleListener implements View.OnClickListener {

    final WeiTuoChicangPageHuaxin owner;

    public ChicangPanelToggleListener(WeiTuoChicangPageHuaxin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The flag and the visibility are inverse: a flag of true hides the layout with GONE, and
        // false shows it.
        if (owner.gupiaoExpanded) {
            owner.gupiaoExpanded = false;
            owner.gupiaoLayout.setVisibility(View.VISIBLE);
        } else {
            owner.gupiaoExpanded = true;
            owner.gupiaoLayout.setVisibility(View.GONE);
        }
    }
}
