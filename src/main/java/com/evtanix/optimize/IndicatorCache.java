package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * The technical indicators of the curve pages: the ids and names the curve
 * configuration registers, the user's order of shown and hidden indicators,
 * and the indicator parameters by source (current, local, last used, cloud).
 * The user's part is kept per user id in a cache file.
 */
public class IndicatorCache {

    /** The curve id shown only while the status is open. */
    public static final int STATUS_CURVE_ID = 7033;

    private static IndicatorCache instance;

    private final LinkedList<IndicatorParamEntry> currentParams = new LinkedList<IndicatorParamEntry>();
    private final LinkedList<IndicatorParamEntry> localParams = new LinkedList<IndicatorParamEntry>();
    private final LinkedList<IndicatorParamEntry> lastParams = new LinkedList<IndicatorParamEntry>();
    private final LinkedList<IndicatorParamEntry> cloudParams = new LinkedList<IndicatorParamEntry>();
    private final LinkedList<IndicatorParamEntry> defaultItems = new LinkedList<IndicatorParamEntry>();
    private final LinkedList<IndicatorParamEntry> savedItems = new LinkedList<IndicatorParamEntry>();
    private final HashMap<String, IndicatorParamEntry> itemMap = new HashMap<String, IndicatorParamEntry>();
    private final LinkedHashMap<Integer, String> indicatorNames = new LinkedHashMap<Integer, String>();
    private final LinkedHashMap<String, Integer> fenxiIds = new LinkedHashMap<String, Integer>();
    private final HashSet<String> hiddenAtStart = new HashSet<String>();
    private final HashMap<Integer, StockInfo2> stockInfoMap = new HashMap<Integer, StockInfo2>();
    private final HashMap<String, Boolean> passports = new HashMap<String, Boolean>();
    private boolean statusOpen;
    private String userId;
    private String cacheFile;

    public static synchronized IndicatorCache getInstance() {
        if (instance == null) {
            instance = new IndicatorCache();
        }
        return instance;
    }

    public static IndicatorParamEntry findEntry(Collection<IndicatorParamEntry> list, String name) {
        if (list != null && name != null) {
            for (IndicatorParamEntry e : list) {
                if (e != null && name.equals(e.getName())) {
                    return e;
                }
            }
        }
        return null;
    }

    public static IndicatorParamEntry findByName(Collection<IndicatorParamEntry> list, String name) {
        return findEntry(list, name);
    }

    public static boolean containsEntry(Collection<IndicatorParamEntry> list, String name) {
        return findEntry(list, name) != null;
    }

    public static boolean contains(Collection<IndicatorParamEntry> list, String name) {
        return findEntry(list, name) != null;
    }

    public LinkedList<IndicatorParamEntry> getCurrentParams() { return currentParams; }
    public LinkedList<IndicatorParamEntry> getLocalParams() { return localParams; }
    public LinkedList<IndicatorParamEntry> getLastParams() { return lastParams; }
    public LinkedList<IndicatorParamEntry> getCloudParams() { return cloudParams; }
    public LinkedList<IndicatorParamEntry> getDefaultItems() { return defaultItems; }
    public LinkedList<IndicatorParamEntry> getSavedItems() { return savedItems; }
    public HashMap<String, IndicatorParamEntry> getItemMap() { return itemMap; }
    public HashMap<Integer, StockInfo2> getStockInfoMap() { return stockInfoMap; }

    /** Puts newEntry in oldEntry's place; a null oldEntry adds it, a null newEntry removes oldEntry. */
    public synchronized void replaceEntry(LinkedList<IndicatorParamEntry> list, IndicatorParamEntry oldEntry,
            IndicatorParamEntry newEntry) {
        int pos = oldEntry == null ? -1 : list.indexOf(oldEntry);
        if (pos < 0) {
            if (newEntry != null) {
                list.add(newEntry);
            }
        } else if (newEntry == null) {
            list.remove(pos);
        } else {
            list.set(pos, newEntry);
        }
    }

    /** The fenxi name of a curve id, or null. */
    public synchronized String getIndicatorName(Integer curveId) {
        return indicatorNames.get(curveId);
    }

    /** The name the button list shows for a fenxi name; the fenxi name itself when it has none. */
    public synchronized String getButtonName(String fenxiName) {
        StockInfo2 info = stockInfoMap.get(fenxiIds.get(fenxiName));
        return info != null ? info.getStockName() : fenxiName;
    }

    /** A curve id and the name drawn on the curve; the button list shows that name. */
    public synchronized void registerCurveName(Integer curveId, String curveName, String fenxiName) {
        indicatorNames.put(curveId, fenxiName);
        stockInfoMap.put(curveId, new StockInfo2(curveName != null ? curveName : fenxiName, fenxiName));
    }

    /** A fenxi name with its curve id; a name not yet in the user's list is shown at its end. */
    public synchronized void registerFenxiName(String fenxiName, String curveName, Integer curveId) {
        if (fenxiName == null) {
            return;
        }
        fenxiIds.put(fenxiName, curveId);
        if (!itemMap.containsKey(fenxiName)) {
            IndicatorParamEntry e = new IndicatorParamEntry(fenxiName, null);
            itemMap.put(fenxiName, e);
            defaultItems.add(e);
        }
    }

    /** Of the given curve ids (a bar's), the shown ones past the first count start hidden: the add-indicator page lists them. */
    public synchronized void hidePast(int count, Collection<Integer> curveIds) {
        int shown = 0;
        for (IndicatorParamEntry e : new ArrayList<IndicatorParamEntry>(defaultItems)) {
            if (curveIds.contains(fenxiIds.get(e.getName())) && ++shown > count) {
                defaultItems.remove(e);
                savedItems.add(e);
                hiddenAtStart.add(e.getName());
            }
        }
    }

    /** The registered curve ids, each with the current params of its indicator. */
    public synchronized HashMap getIndicatorCodes() {
        HashMap codes = new HashMap();
        for (Integer id : indicatorNames.keySet()) {
            IndicatorParamEntry e = findEntry(currentParams, indicatorNames.get(id));
            codes.put(id, e != null ? new HashMap(e.getParams()) : new HashMap());
        }
        return codes;
    }

    /** The curve ids of the shown indicators in the user's order, with 7033 while the status is open. */
    public synchronized ArrayList getSelectedCodes() {
        ArrayList codes = new ArrayList();
        for (IndicatorParamEntry e : defaultItems) {
            Integer id = fenxiIds.get(e.getName());
            if (id != null && !codes.contains(id)) {
                codes.add(id);
            }
        }
        Integer status = Integer.valueOf(STATUS_CURVE_ID);
        if (statusOpen && !codes.contains(status)) {
            codes.add(status);
        }
        return codes;
    }

    public synchronized void onStatusOpen() { statusOpen = true; }
    public synchronized void onStatusClose() { statusOpen = false; }

    /** Keeps the user's new order: params are shown, saved are hidden. */
    public void saveItems(LinkedList<IndicatorParamEntry> params, LinkedList<IndicatorParamEntry> saved) {
        synchronized (this) {
            defaultItems.clear();
            savedItems.clear();
            itemMap.clear();
            for (IndicatorParamEntry e : params) {
                if (e != null) {
                    defaultItems.add(e);
                    itemMap.put(e.getName(), e);
                }
            }
            for (IndicatorParamEntry e : saved) {
                if (e != null) {
                    savedItems.add(e);
                    itemMap.put(e.getName(), e);
                }
            }
        }
        sync();
    }

    public synchronized boolean isPassportValid(String user) {
        Boolean b = passports.get(user);
        return b != null && b.booleanValue();
    }

    public synchronized void setPassportValid(String user, boolean valid) {
        passports.put(user, Boolean.valueOf(valid));
    }

    /** Another user drops the former user's lists and params; the same user keeps them. */
    public synchronized void reset(String user) {
        if (user != null && !user.equals(userId)) {
            clear();
            userId = user;
        }
        passports.remove(user);
    }

    /** Forgets the user's lists and params. */
    public synchronized void clear() {
        currentParams.clear();
        lastParams.clear();
        cloudParams.clear();
        savedItems.clear();
        passports.clear();
        defaultItems.clear();
        itemMap.clear();
        // registered indicators stay listed, those past the bar hidden as at start
        for (String name : fenxiIds.keySet()) {
            IndicatorParamEntry e = new IndicatorParamEntry(name, null);
            itemMap.put(name, e);
            (hiddenAtStart.contains(name) ? savedItems : defaultItems).add(e);
        }
        userId = null;
    }

    private File file() {
        Context context = HexinApplication.getInstance();
        return context == null || cacheFile == null ? null : new File(context.getFilesDir(), cacheFile);
    }

    /** Reads the user's cache file: shown and hidden lists and the params last used. */
    public synchronized void loadCache(String user, String fileName) {
        userId = user;
        cacheFile = fileName;
        File f = file();
        if (f == null || !f.exists()) {
            return;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            HashMap data = (HashMap) in.readObject();
            if (user == null || !user.equals(data.get("user"))) {
                return;
            }
            LinkedList shown = (LinkedList) data.get("default");
            LinkedList hidden = (LinkedList) data.get("saved");
            lastParams.clear();
            lastParams.addAll((LinkedList) data.get("last"));
            defaultItems.clear();
            savedItems.clear();
            itemMap.clear();
            for (Object o : shown) {
                defaultItems.add((IndicatorParamEntry) o);
                itemMap.put(((IndicatorParamEntry) o).getName(), (IndicatorParamEntry) o);
            }
            for (Object o : hidden) {
                savedItems.add((IndicatorParamEntry) o);
                itemMap.put(((IndicatorParamEntry) o).getName(), (IndicatorParamEntry) o);
            }
        } catch (Exception e) {
            Logger.error("IndicatorCache", "loadCache: " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** Writes the user's lists and the params now in use (read back as the last params). */
    public synchronized void sync() {
        File f = file();
        if (f == null || userId == null) {
            return;
        }
        HashMap data = new HashMap();
        data.put("user", userId);
        data.put("default", new LinkedList(defaultItems));
        data.put("saved", new LinkedList(savedItems));
        LinkedList last = new LinkedList(currentParams.isEmpty() ? lastParams : currentParams);
        data.put("last", last);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(data);
        } catch (Exception e) {
            Logger.error("IndicatorCache", "sync: " + e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
