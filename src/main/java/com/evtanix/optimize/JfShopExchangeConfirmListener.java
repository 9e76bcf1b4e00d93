/*
 * Handles the positive button of the exchange dialog. It submits the product, the quantity
 * currently chosen in NumSelect and the price, but only after WebServiceHelper yields a user id.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.JfShop;
import com.evtanix.android.component.huaxin.NumSelect;

public class JfShopExchangeConfirmListener implements
    DialogInterface.OnClickListener {
    final JfShop shop;
    final String productName;
    final NumSelect numSelector;
    final String price;

    public JfShopExchangeConfirmListener(JfShop shop, String productName,
        NumSelect numSelector, String price) {
        this.shop = shop;
        this.productName = productName;
        this.numSelector = numSelector;
        this.price = price;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String userId = WebServiceHelper.getInstance(shop.getContext())
            .getUserId();
        // Resolving the id may show a login alert or a toast. An empty result means nothing is
        // submitted.
        if (!"".equals(userId))
            JfShop.submitExchangeFor(shop, productName, numSelector.getNum(),
                price);
    }
}
