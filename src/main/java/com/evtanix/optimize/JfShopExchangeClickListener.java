/*
 * Handles a click on one shop row's exchange button by comparing the user's available points with
 * the row's price. When the points are enough, it opens JfShop's exchange dialog with the product
 * name, id and price; otherwise it shows a not-enough-points toast. Each cell is read at its
 * header index from the shop's headerIndexMap plus one.
 */
package com.evtanix.optimize;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.JfShop;

class JfShopExchangeClickListener implements View.OnClickListener {
    final JfShopListAdapter adapter;
    final String[] row;

    JfShopExchangeClickListener(JfShopListAdapter adapter, String[] row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        Log.e("TAG", "WSHelper.getAvJf()"+WebServiceHelper.getAvailablePoints());
        // For example, if the price header maps to 3, the price comes from row[4]. A non-numeric
        // price throws NumberFormatException, and a header missing from the map throws
        // NullPointerException on unboxing.
        if (WebServiceHelper.getAvailablePoints() >= Integer
            .parseInt(row[1 + ((Integer) adapter.shop.headerIndexMap
                .get("价格")).intValue()]))
            JfShop
                .showExchangeDialogFor(
                    adapter.shop,
                    row[1 + ((Integer) adapter.shop.headerIndexMap
                        .get("产品名称")).intValue()],
                    row[1 + ((Integer) adapter.shop.headerIndexMap
                        .get("产品ID")).intValue()],
                    row[1 + ((Integer) adapter.shop.headerIndexMap
                        .get("价格")).intValue()]);
        else
            Toast.makeText(adapter.shop.getContext(), "积分不足,无法兑换该产品",
                Toast.LENGTH_SHORT).show();
    }
}
