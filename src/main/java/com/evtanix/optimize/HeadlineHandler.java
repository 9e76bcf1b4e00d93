package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.StockHeadline;

/** Message 0 of a stock headline: the server's notice (a DialogResponse) is shown as a toast. */
public class HeadlineHandler extends Handler {

    private final StockHeadline headline;

    public HeadlineHandler(StockHeadline headline) {
        super(Looper.getMainLooper());
        this.headline = headline;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj instanceof DialogResponse) {
            StockHeadline.handleNotice(headline, (DialogResponse) msg.obj);
        }
    }
}
