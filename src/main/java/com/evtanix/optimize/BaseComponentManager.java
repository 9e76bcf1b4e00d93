/*
 * Abstract holder for the app's component references: subclasses fill the protected fields and
 * implement the lifecycle and data hooks, while callers reach the components through the getters.
 * Several getters return a field other than the one their name suggests. For example,
 * getAccountInfo returns configStore, getModuleD returns accountInfo and getModuleG returns
 * moduleD, so check the returned field before relying on a getter.
 */
package com.evtanix.optimize;

public abstract class BaseComponentManager {

    protected StockDataSource userInfo;
    protected ModuleProvider moduleA;
    protected AccountStore configStore;
    protected SettingsStore syncState;
    protected ComponentHost2 accountInfo;
    protected PageJumpListener moduleC;
    protected ComponentContainer moduleD;
    protected CommandConfig moduleE;
    protected StatusHandler moduleF;
    protected LocalDatabase moduleG;
    protected QuoteProvider moduleH;
    protected ShareProvider moduleB;
    protected StockListManager moduleI;
    protected KeyValueStore moduleJ;
    protected AppDataSource dataSource;
    protected IndicatorCache moduleK;

    abstract public void init();

    abstract public void initLocalData();

    abstract public void destroy();

    abstract public void refreshCookie();

    abstract public void registerData();

    abstract public void syncAfterConnect();

    abstract public void startTimers();
    
    /**
     * 数据
     * 
     * @return DataSource
     */
    public AppDataSource getDataSource() {
        return dataSource;
    }
    
    public StockDataSource getUserInfo() {
        return userInfo;
    }
    
    public ModuleProvider getConfigStore() {
        return moduleA;
    }
    
    public AccountStore getAccountInfo() {
        return configStore;
    }
    
    public SettingsStore getSyncState() {
        return syncState;
    }
    
    public ComponentHost2 getModuleD() {
        return accountInfo;
    }

    public PageJumpListener getModuleI() {
        return moduleC;
    }

    public CommandConfig getModuleJ() {
        return moduleE;
    }

    public StatusHandler getModuleF() {
        return moduleF;
    }

    /**
     * Calls refresh on moduleE, reached through getModuleJ, with no null check, so moduleE must
     * already be set.
     */
    public void syncModule() {
        getModuleJ().refresh();
    }

    public ComponentContainer getModuleG() {
        return moduleD;
    }
    
    abstract public void handleData(DataPacket data);
    abstract public void handleMessage(RequestMessage event);

    /**
     * Events are dropped silently while accountInfo is null.
     */
    public void postMessage(RequestMessage event) {
        if(accountInfo!=null){
            accountInfo.sendMessage(event);
        }
    }
}
