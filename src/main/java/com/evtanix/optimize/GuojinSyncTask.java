/*
 * TimerTask scheduled 3000 ms after login when is_guojin equals 10000; it syncs departments
 * through a DepartmentSyncer built on the current activity.
 */
package com.evtanix.optimize;

import android.app.Activity;

import java.util.TimerTask;

class GuojinSyncTask extends TimerTask {
    
    final AppNetOperationManager manager;

    GuojinSyncTask(AppNetOperationManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        Logger.info("AppNetOperationManager", "GuoJinDepartmentSyncManager");
        try {
            // Does nothing until getModuleD is set; exceptions are logged at debug level so the
            // shared timer thread keeps running.
            if (DataCenter.getManager().getModuleD() != null) {
                
                Activity activity = AppHolder.getContextHolder().getActivity();
                DepartmentSyncer syncer = new DepartmentSyncer(activity);
                syncer.syncDepartments();

                Logger.info("AppNetOperationManager",
                        "syncDepartments()");
            }
        }
        catch (Exception e) {
            Logger.debug("AppNetOperationManager",
                    "GuoJinDepartmentSyncManager exception: " + e);
        }
    }
}
