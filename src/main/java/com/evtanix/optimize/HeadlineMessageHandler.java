package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.HGTStockHeadline;

/** Message 0 of an HGT stock headline: the server's notice (a DialogResponse) is shown as a toast. */
public class HeadlineMessageHandler extends Handler {

    private final HGTStockHeadline headline;

    public HeadlineMessageHandler(HGTStockHeadline headline) {
        super(Looper.getMainLooper());
        this.headline = headline;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj instanceof DialogResponse) {
            HGTStockHeadline.handleNotice(headline, (DialogResponse) msg.obj);
        }
    }
}
