/*
 * Requests the account's self-stock list from the server and merges any codes not held locally
 * into the local list. It then tells the list manager the sync is done and stores the sync time.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * 从服务器取回账号的自选股列表（自选股表 2201/1264），合并进本地自选股：
 * 服务器上有、本地没有的代码加进本地。先登记到ComponentManagerImpl取得实例id。
 */
public class SelfListRequest implements ComponentHost {

    public static final int FRAME_ID = 2201;
    public static final int PAGE_ID = 1264;

    @Override
    public void request() {
        try {
            // Instance id and request are both inside the try; if the id cannot be had, nothing is
            // sent and the error is logged.
            AppHolder.sendRequestWithFlags(FRAME_ID, PAGE_ID, FrameManager.getInstanceId(this),
                    "sortorder=0\nsortid=-1", false, true);
        } catch (InstanceIdException e) {
            Logger.error("SelfListRequest:" + e.getMessage());
        }
    }

    @Override
    public void receive(ComponentEvent2 resp) {
        // The instance id is released before the type check, so a response of any type frees it.
        FrameManager.release(this);
        if (!(resp instanceof ConnectionEvent)) {
            return;
        }
        ConnectionEvent table = (ConnectionEvent) resp;
        // Column 4 supplies codes and column 55 names, matched row by row.
        String[] codes = table.getData(4);
        String[] names = table.getData(55);
        Context context = HexinApplication.getInstance();
        // A null codes column skips the loop, but the steps after it still run.
        for (int row = 0; codes != null && row < codes.length; row++) {
            String code = codes[row];
            if (code != null && code.length() > 0 && !AppHolder.isInStockList(code)) {
                // The name falls back to the code when the names column is missing or shorter;
                // e.g. with 3 codes and 2 names, row 2 is stored under its own code.
                AppHolder.addStockMapping(code, names != null && row < names.length ? names[row] : code);
            }
        }
        // Called even when the response added nothing.
        if (AppHolder.getStockListManager() != null) {
            AppHolder.getStockListManager().syncFinished();
        }
        if (context != null) {
            PreferenceHelper.putLong(context, "_sp_syn_time_after_auth_success", "syn_stocklist",
                    System.currentTimeMillis());
        }
    }
}
