/*
 * Adds no behaviour of its own; everything comes from DialogCancelListener, which is built with
 * the JfShop.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.huaxin.JfShop;

/**
 * 积分兑换对话框的取消按钮：只关闭对话框
 */
public class ExchangeCancelListener extends DialogCancelListener {

    public ExchangeCancelListener(JfShop shop) {
        super(shop);
    }
}
