/*
 * Process-wide singleton that starts one self-list request per new sync number.
 */
package com.evtanix.optimize;

/**
 * PC端发起的自选股同步：带同步号登录后，立即从服务器取回自选股列表
 */
public class SyncScheduler {

    private static SyncScheduler instance;

    private String lastSyncNo;

    public static synchronized SyncScheduler getInstance() {
        if (instance == null) {
            instance = new SyncScheduler();
        }
        return instance;
    }

    public synchronized void sync(String syncNo) {
        // A null number or the same number as the previous call does nothing, so one sync number
        // triggers one fetch.
        if (syncNo == null || syncNo.equals(lastSyncNo)) {
            return;
        }
        lastSyncNo = syncNo;
        SelfListRequest request = new SelfListRequest();
        // The request is registered with the manager, when it is a ComponentManagerImpl, before
        // request() is called.
        BaseComponentManager manager = DataCenter.getManager();
        if (manager instanceof ComponentManagerImpl) {
            ((ComponentManagerImpl) manager).register(request);
        }
        request.request();
    }
}
