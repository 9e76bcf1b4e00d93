package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.JfShop;

/**
 * 积分兑换对话框的取消按钮：只关闭对话框
 */
public class ExchangeCancelListener implements DialogInterface.OnClickListener {
    final JfShop shop;

    public ExchangeCancelListener(JfShop shop) {
        this.shop = shop;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
