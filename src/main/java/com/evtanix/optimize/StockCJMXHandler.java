/*
 * Handler bound to the main looper. UPDATE_ADAPTER messages sent from any thread make StockCJMX
 * refresh its adapter on the UI thread; other message codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.StockCJMX;

/** UPDATE_ADAPTER of the trade list: its adapter shows the rows held now. */
public class StockCJMXHandler extends Handler {

    private final StockCJMX list;

    public StockCJMXHandler(StockCJMX list) {
        super(Looper.getMainLooper());
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == StockCJMX.UPDATE_ADAPTER) {
            StockCJMX.updateAdapter(list);
        }
    }
}
