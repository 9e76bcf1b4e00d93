/*
 * Lazily created singleton whose init runs the IndicatorCache sync at most once per process.
 */
package com.evtanix.optimize;

/**
 * 登录后的技术指标数据：每次进程只从服务器同步一次用户的指标设置
 */
public class TechDataManager {

    private static TechDataManager instance;

    private boolean initialized;

    public static synchronized TechDataManager getInstance() {
        if (instance == null) {
            instance = new TechDataManager();
        }
        return instance;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the sync, so a second call during or after it returns at once.
        initialized = true;
        IndicatorCache.getInstance().sync();
    }
}
