/*
 * Tells the communication service which activity is in front and whether the app is in the
 * background; every hook skips the service when getInstance returns null, for example before the
 * service is created.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有页面宿主Activity的基类：告诉通信服务当前前台的Activity以及前后台状态
 */
public class ParentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommunicationService service = CommunicationService.getInstance();
        if (service != null) {
            service.setActivity(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommunicationService service = CommunicationService.getInstance();
        if (service != null) {
            service.setActivity(this);
            // Clears the background flag that onUserLeaveHint sets, once the activity is visible
            // again.
            service.setInBackground(false);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ((HexinApplication) getApplication()).handleUserLeaveHint();
        CommunicationService service = CommunicationService.getInstance();
        if (service != null) {
            service.setInBackground(true);
        }
    }
}
