/*
 * Concrete manager built at startup with every module. init installs it as DataCenter's manager
 * and registers for account events. register gives each requester its FrameManager instance id
 * once and remembers it. destroy releases those ids, then uninstalls the manager only if it is
 * still the current one.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * 模块登记处（DataCenter.getManager()）的实现：持有启动时建立的各模块；
 * 同步用的请求（自选股列表、本地设置）登记在这里，取得实例id，应答按id回到它们。
 */
public class ComponentManagerImpl extends BaseComponentManager {

    /**
     * Requesters that were granted an instance id; guarded by this object's lock and released in
     * destroy.
     */
    private final ArrayList registered = new ArrayList();

    public ComponentManagerImpl(StockDataSource stockDataSource, AccountStore accountStore, SettingsStore settingsStore,
            ComponentHost2 host, PageJumpListener pageJumpListener, ComponentContainer settings, CommandConfig commandConfig,
            StatusHandler statusHandler, LocalDatabase localDatabase, StockListManager stockListManager,
            KeyValueStore keyValueStore) {
        // Modules go into the base class's fields under names unlike their types; for example, the
        // ComponentHost2 is stored in accountInfo.
        userInfo = stockDataSource;
        configStore = accountStore;
        syncState = settingsStore;
        accountInfo = host;
        moduleC = pageJumpListener;
        moduleD = settings;
        moduleE = commandConfig;
        moduleF = statusHandler;
        moduleG = localDatabase;
        moduleI = stockListManager;
        moduleJ = keyValueStore;
    }

    /** 登记一个同步请求，分配它的实例id */
    public synchronized void register(ComponentHost request) {
        // Null requests and ones already registered are skipped, so an id is asked for at most
        // once per request object.
        if (request == null || registered.contains(request)) {
            return;
        }
        try {
            // Added to the list only when an id was granted; on InstanceIdException the request is
            // logged and left out, so destroy will not release it.
            FrameManager.getInstanceId(request);
            registered.add(request);
        } catch (InstanceIdException e) {
            Logger.error("ComponentManagerImpl:" + e.getMessage());
        }
    }

    @Override
    public void init() {
        DataCenter.setManager(this);
        registerData();
    }

    @Override
    public void initLocalData() {
        LocalSettings settings = LocalSettings.getInstance();
        // Registration comes first, so the settings hold an instance id before load runs.
        register(settings);
        settings.load(false);
    }

    @Override
    public synchronized void destroy() {
        for (int i = 0; i < registered.size(); i++) {
            FrameManager.release((ComponentHost) registered.get(i));
        }
        registered.clear();
        // Keeps destroy from clearing a manager that has since replaced this one.
        if (DataCenter.getManager() == this) {
            DataCenter.setManager(null);
        }
    }

    @Override
    public void refreshCookie() {
        AppNetOperationManager.getInstance().loadUrlCookie();
    }

    @Override
    public void registerData() {
        AppNetOperationManager.getInstance().registerAccountListener();
    }

    @Override
    public void syncAfterConnect() {
        AppNetOperationManager.getInstance().onLoginComplete();
    }

    @Override
    public void startTimers() {
    }

    @Override
    public void handleData(DataPacket data) {
    }

    @Override
    public void handleMessage(RequestMessage event) {
        postMessage(event);
    }
}
