/*
 * Sends every local self-stock code to the server, one request per code, all under one instance
 * id. Each response that comes back stamps the sync time in preferences.
 */
package com.evtanix.optimize;

import android.app.Activity;

/**
 * 把本地自选股代码同步到服务器（与PC端同步）：逐个发加自选（reqctrl=1401），服务器已有的不受影响
 */
public class SelfCodeRequester implements ComponentHost {

    public static final int FRAME_ID = 2201;
    public static final int PAGE_ID = 1402;

    private final Activity activity;

    private SelfCodeRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * The only way to build one, as the constructor is private.
     */
    public static SelfCodeRequester create(Activity activity) {
        return new SelfCodeRequester(activity);
    }

    @Override
    public void request() {
        String[] codes = AppHolder.getStockCodes();
        // With no local codes, nothing is sent and no instance id is taken.
        if (codes == null || codes.length == 0) {
            return;
        }
        try {
            // Taken once and shared by all requests; if it fails, no request is sent.
            int instanceId = FrameManager.getInstanceId(this);
            for (int i = 0; i < codes.length; i++) {
                // For three codes this sends three requests, whose bodies differ only in the code
                // after "stockcode=".
                AppHolder.sendRequestWithFlags(FRAME_ID, PAGE_ID, instanceId,
                        "reqctrl=1401\r\nstockcode=" + codes[i], false, true);
            }
        } catch (InstanceIdException e) {
            Logger.error("SelfCodeRequester:" + e.getMessage());
        }
    }

    @Override
    public void receive(ComponentEvent2 resp) {
        if (activity != null) {
            // Each response overwrites the time, so the last one to arrive wins; nothing is stored
            // without an activity.
            PreferenceHelper.putLong(activity, "sp_device_info", "sync_time", System.currentTimeMillis());
        }
    }
}
