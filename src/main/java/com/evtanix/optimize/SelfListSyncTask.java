/*
 * TimerTask scheduled after login, after 1000 or 62000 ms, that sends a fresh SelfListRequest.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

class SelfListSyncTask extends TimerTask {
    
    final AppNetOperationManager manager;

    SelfListSyncTask(AppNetOperationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.info("AppNetOperationManager", "SelfListSyncManager");
        try {
            BaseComponentManager dataCenter=DataCenter.getManager();
            if (dataCenter instanceof ComponentManagerImpl){
                SelfListRequest local = new SelfListRequest();
                ((ComponentManagerImpl)dataCenter).register(local);
                local.request();
            }
        }
        catch (Exception e) {
        }
    }
}
