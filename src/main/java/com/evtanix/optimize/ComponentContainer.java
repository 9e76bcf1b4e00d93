/*
 * Holds the app's shared state in one object: a settings map, named boolean flags, login and
 * session fields, stock and trade scratch values, selection parameters, chart settings and version
 * info. Most members are plain getters and setters with no locking; only the tab set and
 * applyPendingStock synchronize. The update flags live in SharedPreferences, not in memory, so
 * they outlast the process. Cloud indicator rights are read from the current account on each call
 * instead of being stored.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The settings and login-state bag of the app (AppHolder.getUserSettings).
 * Setting values must be Strings.
 */
public class ComponentContainer {

    /** The curve tabs (页卡) the user has selected. */
    public static class TabConfig {
        /**
         * Tab numbers are boxed as Integer; each method locks the TabConfig, so select, unselect
         * and isSelected may be called from different threads.
         */
        private final HashSet<Integer> selected = new HashSet<Integer>();

        /**
         * Selecting a tab twice, or unselecting an absent one, changes nothing.
         */
        public synchronized void select(int tab) { selected.add(Integer.valueOf(tab)); }
        public synchronized void unselect(int tab) { selected.remove(Integer.valueOf(tab)); }
        public synchronized boolean isSelected(int tab) { return selected.contains(Integer.valueOf(tab)); }
    }

    /** Preferences file and key of the flags saying what a passport update requires (2 sync, 4 session). */
    public static final String PREFS = "user_settings";
    /**
     * The flag bits share one int, e.g. 6 means both 2 and 4; setUpdateFlags replaces the whole
     * int, so callers must merge the bits themselves.
     */
    public static final String KEY_UPDATE_FLAGS = "update_flags";

    /**
     * A raw HashMap with no type check, so the rule that values are Strings rests on the callers.
     */
    private final HashMap settings = new HashMap();
    private final HashMap<String, Boolean> flags = new HashMap<String, Boolean>();
    private final HashMap innerParams = new HashMap();
    private final ArrayList lookedStockList = new ArrayList();
    private String sid;
    private String userName;
    private String url;
    private String cookieUrl;
    private String versionName;
    private int versionCode;
    private boolean loggedIn;
    private boolean defaultLogin;
    private boolean forceLogin;
    private boolean loginConfirmed;
    private boolean loginExpired;
    private boolean rememberPassword;
    private boolean mobileBound;
    private boolean restricted;
    /**
     * available and enabled start true; every other boolean starts false.
     */
    private boolean available = true;
    private boolean needRefresh;
    private boolean active;
    private boolean enabled = true;
    private boolean webViewActive;
    private boolean indicatorChanged;
    private Object userState;
    private String pendingStockCode;
    private String pendingStockName;
    private StockInfo2 callStock;
    private String buyStockCode;
    private String sellStockCode;
    private boolean buy;
    private boolean buyDirection;
    /**
     * Three separate slots, so quick, custom and retained selections never overwrite each other.
     */
    private SelectionParam quickSelection;
    private SelectionParam customSelection;
    private SelectionParam retainedSelection;
    private int period = 10; // 阶段统计的周期码7-10，默认5日(10)
    private int openStatus;
    private int realDataId;
    private int sortOrder;
    private int notifyStatus;
    private boolean logCollectEnabled;
    private final CurveSettings curveSettings = new CurveSettings();
    private final TabConfig tabConfig = new TabConfig();

    /**
     * Version name and code are fixed at construction; no setter changes them.
     */
    public ComponentContainer(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * These return the live collections, not copies, so a caller's changes become the container's.
     */
    public HashMap getSettings() { return settings; }
    public HashMap getInnerParams() { return innerParams; }
    public ArrayList getLookedStockList() { return lookedStockList; }
    public void setFlag(String key, boolean value) { flags.put(key, Boolean.valueOf(value)); }
    /**
     * A missing key and a stored false both read as false.
     */
    public boolean isFlagSet(String key) { Boolean b = flags.get(key); return b != null && b.booleanValue(); }

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getSavedUserName() { return userName; }
    public boolean isLogin() { return loggedIn; }
    /** A login or logout also ends a pending expiry. */
    public void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; loginExpired = false; }
    public boolean isDefaultLogin() { return defaultLogin; }
    public void setDefaultLogin(boolean defaultLogin) { this.defaultLogin = defaultLogin; }
    public void setForceLogin(boolean forceLogin) { this.forceLogin = forceLogin; }
    public boolean isForceLogin() { return forceLogin; }
    public void setLoginConfirmed(boolean loginConfirmed) { this.loginConfirmed = loginConfirmed; }
    public void setLoginExpired(boolean loginExpired) { this.loginExpired = loginExpired; }
    /**
     * Only setLoginExpired sets this to true; any setLoggedIn call resets it.
     */
    public boolean isLoginExpired() { return loginExpired; }
    public void setRememberPassword(boolean rememberPassword) { this.rememberPassword = rememberPassword; }
    public boolean isMobileBound() { return mobileBound; }
    public void setMobileBound(boolean mobileBound) { this.mobileBound = mobileBound; }
    public void setUserState(Object userState) { this.userState = userState; }

    public boolean isRestricted() { return restricted; }
    public void setRestricted(boolean restricted) { this.restricted = restricted; }
    public boolean isAvailable() { return available; }
    public void setAvailable(boolean available) { this.available = available; }
    public void setNeedRefresh(boolean needRefresh) { this.needRefresh = needRefresh; }
    public boolean isNeedRefresh() { return needRefresh; }
    public void setActive(boolean active) { this.active = active; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setWebViewActive(boolean webViewActive) { this.webViewActive = webViewActive; }
    public void setIndicatorChanged(boolean indicatorChanged) { this.indicatorChanged = indicatorChanged; }
    public boolean isIndicatorChanged() { return indicatorChanged; }

    public void setPendingStockCode(String code) { pendingStockCode = code; }
    public void setPendingStockName(String name) { pendingStockName = name; }

    /** The server accepted the pending add (1401, code not yet listed) or removal (1402): the self list follows. */
    public synchronized void applyPendingStock() {
        String code = pendingStockCode;
        // With nothing pending (null or empty code), the list is left as it is.
        if (code == null || code.length() == 0) {
            return;
        }
        // Toggles by current membership: a listed code is removed, and an unlisted one is added
        // with the pending name.
        if (AppHolder.isInStockList(code)) {
            AppHolder.removeStock(code);
        } else {
            AppHolder.addStockMapping(code, pendingStockName);
        }
        // Cleared to empty text, so a repeated call returns at the check above instead of toggling
        // back.
        pendingStockCode = "";
        pendingStockName = "";
    }
    public void setStockInfo(StockInfo2 stock) { callStock = stock; }
    public StockInfo2 getCallStock() { return callStock; }
    public void saveBuyStockCode(String code) { buyStockCode = code; }
    public void saveSellStockCode(String code) { sellStockCode = code; }
    public boolean isBuy() { return buy; }
    public void setBuy(boolean buy) { this.buy = buy; }
    public void setBuyDirection(boolean buyDirection) { this.buyDirection = buyDirection; }

    public SelectionParam getQuickSelection() { return quickSelection; }
    public void setQuickSelection(SelectionParam p) { quickSelection = p; }
    public SelectionParam getCustomSelection() { return customSelection; }
    public void setCustomSelection(SelectionParam p) { customSelection = p; }
    public SelectionParam getRetainedSelection() { return retainedSelection; }
    public void setRetainedSelection(SelectionParam p) { retainedSelection = p; }

    public String getVersionName() { return versionName; }
    public int getVersionCode() { return versionCode; }
    public String getUrl() { return url; }
    public void setBaseUrl(String url) { this.url = url; }
    public String getCookieUrl() { return cookieUrl; }
    public void setCookieUrl(String cookieUrl) { this.cookieUrl = cookieUrl; }

    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
    public int getOpenStatus() { return openStatus; }
    public int getRealDataId() { return realDataId; }
    public int getSortOrder() { return sortOrder; }
    /**
     * Curve settings and tab config are created once with the container and never replaced, so
     * callers may keep references to them.
     */
    public CurveSettings getCurveSettings() { return curveSettings; }
    public TabConfig getTabConfig() { return tabConfig; }
    public boolean isLogCollectEnabled() { return logCollectEnabled; }
    public void setLogCollectEnabled(boolean enabled) { logCollectEnabled = enabled; }

    public int getUpdateFlags(Context context) {
        // The default 0 means no flags when nothing has been saved yet.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_UPDATE_FLAGS, 0);
    }

    public void setUpdateFlags(Context context, int flags) {
        // commit writes to storage before it returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_UPDATE_FLAGS, flags).commit();
    }
    public int getNotifyStatus() { return notifyStatus; }
    public void setNotifyStatus(int notifyStatus) { this.notifyStatus = notifyStatus; }

    /** The cloud indicator rights are those of the logged-in account. */
    private static UserAccount account() { return AppHolder.getUserAccount(); }
    /**
     * With no logged-in account there are no rights, so each check returns false.
     */
    public boolean hasMacdCloudPermission() { UserAccount a = account(); return a != null && a.hasMacdCloudRight(); }
    public boolean hasKdjCloudPermission() { UserAccount a = account(); return a != null && a.hasKdjCloudRight(); }
    public boolean hasWrCloudPermission() { UserAccount a = account(); return a != null && a.hasWrCloudRight(); }
    public boolean hasRsiCloudPermission() { UserAccount a = account(); return a != null && a.hasRsiCloudRight(); }
}
