/*
 * Backs several app interfaces with one object. It mirrors string configuration from a preferences
 * file, reads stock records from LocalDatabase, keeps action callbacks by function id, and records
 * the stocks last looked at. Status, the account answer and the stock configuration are held only
 * in memory. Configuration is loaded in the constructor through refresh and written through on
 * each putValue, so the map and the file stay in step. Most accessors lock this object, but
 * getStockInfo and the looked-stock methods work without the lock.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's local modules handed to AppHolder.init and the component manager: configuration
 * values, stock records by id, the stocks looked at per charged function, the stored account
 * answer and the connection status. Values live in the app preferences and the local database.
 */
public class LocalModules implements AppConfig, StockDataSource, SettingsStore, CommandConfig,
        StatusHandler, AccountStore, AppDataSource {

    private static final String CONFIG_PREFS = "app_config";
    private static final String LOOKED_PREFS = "looked_stock";

    private final Context context;
    private final LocalDatabase database;
    /**
     * Mirror of CONFIG_PREFS with every value turned into text, read and written only under this
     * object's lock.
     */
    private final HashMap<String, String> config = new HashMap<String, String>();
    private final HashMap<Integer, ActionCallback> actions = new HashMap<Integer, ActionCallback>();
    private HashMap stockConfig = new HashMap();
    private byte[] accountResponse;
    private boolean ready;
    private int status;

    public LocalModules(Context context, LocalDatabase database) {
        // Keeps the application context when there is one, so this object does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.database = database;
        // Fills config and sets ready before the object is handed out.
        refresh();
    }

    // AppConfig: values by key, as last stored

    public synchronized String getValue(String key) {
        return config.get(key);
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void putValue(String key, String value) {
        config.put(key, value);
        // commit writes synchronously, so the value is on disk when putValue returns.
        context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    // CommandConfig: reloads the stored configuration

    public synchronized void refresh() {
        // Clearing first drops keys that were removed from the file since the last load.
        config.clear();
        for (Map.Entry<String, ?> e : context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).getAll()
                .entrySet()) {
            // Non-string entries become text; for example, a stored boolean true becomes "true".
            config.put(e.getKey(), String.valueOf(e.getValue()));
        }
        ready = true;
    }

    // StockDataSource

    /** The stock record of a record id in the local database, or null. */
    public StockInfo2 getStockInfo(int cid) {
        if (database == null) {
            return null;
        }
        Cursor c = database.queryById(cid);
        try {
            // Only the first row with this cid is used, and no row gives null.
            if (!c.moveToFirst()) {
                return null;
            }
            StockInfo2 info = new StockInfo2(c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("code")));
            info.market = c.getString(c.getColumnIndex("market"));
            info.pinyin = c.getString(c.getColumnIndex("pinyin"));
            String order = c.getString(c.getColumnIndex("market_order"));
            try {
                // A null or non-numeric value such as "abc" yields 0 instead of an exception.
                info.marketOrder = order != null ? Integer.parseInt(order) : 0;
            } catch (NumberFormatException e) {
                info.marketOrder = 0;
            }
            return info;
        } finally {
            c.close();
        }
    }

    public synchronized void registerAction(int functionId, ActionCallback action) {
        actions.put(Integer.valueOf(functionId), action);
    }

    public synchronized Object getAction(int functionId) {
        return actions.get(Integer.valueOf(functionId));
    }

    /** True when the account is the logged-in user's id or account name. */
    public boolean isCurrentAccount(String account) {
        UserAccount user = AppHolder.getUserAccount();
        // A null account or no logged-in user gives false.
        return account != null && user != null
                && (account.equals(user.getUserId()) || account.equals(user.getAccount()));
    }

    // SettingsStore: the stock last looked at with a charged function

    private SharedPreferences looked() {
        return context.getSharedPreferences(LOOKED_PREFS, Context.MODE_PRIVATE);
    }

    public void setLooked(int functionId, int market, String code) {
        // Keys carry the function id. For example, function 7 stores code_7 and market_7, so each
        // function remembers its own stock.
        looked().edit().putString("code_" + functionId, code).putInt("market_" + functionId, market).commit();
    }

    /** The code of the stock last looked at with the function, or null. */
    public String getLookedStockInfo(int functionId) {
        return looked().getString("code_" + functionId, null);
    }

    public boolean isLooked(int functionId, int market, String code) {
        SharedPreferences p = looked();
        // A missing entry never matches, because the stored code then defaults to null while code
        // must be non-null and equal to it.
        return code != null && code.equals(p.getString("code_" + functionId, null))
                && p.getInt("market_" + functionId, -1) == market;
    }

    // StatusHandler

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized int getStatus() {
        return status;
    }

    // AccountStore

    public synchronized byte[] getResponse() {
        return accountResponse;
    }

    public synchronized void setResponse(byte[] response) {
        accountResponse = response;
    }

    public synchronized HashMap getStockConfig() {
        return stockConfig;
    }

    public synchronized void setStockConfig(HashMap config) {
        // Null is replaced by an empty map, so getStockConfig never returns null.
        stockConfig = config != null ? config : new HashMap();
    }
}
