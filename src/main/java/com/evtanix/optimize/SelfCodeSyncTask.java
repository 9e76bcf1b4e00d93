/*
 * TimerTask run 70000 ms after login, on a name change or once a day, that creates a
 * SelfCodeRequester for the current activity and sends its request.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

class SelfCodeSyncTask extends TimerTask {
    
    final AppNetOperationManager manager;
    
    SelfCodeSyncTask(AppNetOperationManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        // Skipped when there is no context holder; any exception is swallowed so the shared timer
        // thread survives.
        try {
            ComponentHost2 ViewManager = AppHolder.getContextHolder();
            if (ViewManager != null) {
                SelfCodeRequester requester = SelfCodeRequester.create(ViewManager.getActivity());
                requester.request();
                Logger.info("AppNetOperationManager",
                        "a.syncSelfCodePC()");
            }
        }
        catch (Exception e) {
        }
    }
}
