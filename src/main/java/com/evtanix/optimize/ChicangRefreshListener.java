/*
 * Handles a click by asking both data sources on the holdings page to reload. The personal capital
 * view re-requests its current page and the stock list refreshes. Each is fetched through a static
 * accessor and skipped when null.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class ChicangRefreshListener implements View.OnClickListener {

    final WeiTuoChicangPageHuaxin owner;

    public ChicangRefreshListener(WeiTuoChicangPageHuaxin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        if (WeiTuoChicangPageHuaxin.getPersonalCapital(owner) != null) {
            WeiTuoChicangPageHuaxin.getPersonalCapital(owner)
                .requestCurrentPageData();
        }
        if (WeiTuoChicangPageHuaxin.getStockList(owner) != null) {
            WeiTuoChicangPageHuaxin.getStockList(owner).requestByRefresh();
        }
    }
}
