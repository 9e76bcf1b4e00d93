/*
 * Keeps one shared instance that builds per-curve-type indicator tables and hands curve queries to
 * one data manager per page key. refresh fills requestMaps from ConfigRegistry groups for types 0
 * to 10 and copies each group's visible, enabled item codes into resultMap and mergedMap. It then
 * tells IndicatorCache whether the user status is open or closed, and rewrites the group 1 list of
 * selected types. requestMaps, resultMap and codes are passed by reference into every manager's
 * query, so a later refresh changes what those managers see. onDataUpdated runs refresh and then
 * reports resultMap to the callback.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CurveDataCenter implements DataObserver {
    /**
     * Paired by index with SUB_FLAGS: subscribe sends type 1 with false and type 2 with true, so
     * both arrays must keep the same length.
     */
    public static final int[] SUB_TYPES = { 1, 2 };
    public static final boolean[] SUB_FLAGS = { false, true };
    /**
     * Ascending column widths chosen by initialize; the first entry is also the width used until a
     * display is available.
     */
    public static final int[] WIDTH_STEPS = new int[] { 100, 200, 300, 500 };
    private static int nextIdCounter = 0;
    private static int columnWidth = WIDTH_STEPS[0];

    public HashMap requestMaps;
    public HashMap resultMap;
    public HashMap mergedMap;
    public List codes;
    public CurveListener listener;

    private static CurveDataCenter instance = null;
    private CurveCallback callback;
    private DataLoader dataLoader;
    /**
     * True hides the codes listed in isHidden; the constructor sets it from the hide_charge_index
     * feature flag.
     */
    private boolean hideChargeIndex = true;
    /**
     * Page key to CurveDataManager2, filled lazily by loadManager and emptied by removeManager.
     */
    private HashMap managers;

    private CurveDataCenter() {
        managers = new HashMap();
        requestMaps = new HashMap();
        resultMap = new HashMap();
        mergedMap = new HashMap();
        codes = null;
        // A null reader and the flag value 10000, which is also the default, both leave charge
        // indicators hidden; any other value shows them.
        ConfigReader configReader = AppHolder.getFeatureFlags();
        int code = 10000;
        if (configReader != null) {
            code = configReader.getInt("hide_charge_index", 10000);
        }
        if (code == 10000) {
            hideChargeIndex = true;
        } else {
            hideChargeIndex = false;
        }
        // Runs before getInstance returns the instance, so codes, dataLoader and columnWidth are
        // set before the first query.
        initialize();
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot build two
     * instances.
     */
    public static synchronized CurveDataCenter getInstance() {
        if (instance == null) {
            instance = new CurveDataCenter();
        }
        return instance;
    }

    /**
     * Each case looks the group up again from ConfigRegistry by type. Types 1 and 5 pass the
     * indicator codes without a fallback list, types 2, 3 and 6 to 10 pass neither, types 0 and 4
     * pass both, and any other type leaves outputMap unchanged.
     */
    private void fillTypeData(int curveType, HashMap indicatorCodes, ConfigGroup group,
            HashMap outputMap, List fallbackList) {
        switch (curveType) {
        default:
            break;

        case 1: // '\001'
        case 5: // '\005'
            ConfigGroup source2 = (ConfigGroup) ConfigRegistry.getInstance().getGroups()
                    .get(Integer.valueOf(curveType));
            CurveIndicatorUtil.applyIndicatorParams(curveType, indicatorCodes, source2, outputMap,
                    null);
            break;

        case 2: // '\002'
        case 3: // '\003'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
            ConfigGroup source = (ConfigGroup) ConfigRegistry.getInstance().getGroups()
                    .get(Integer.valueOf(curveType));
            CurveIndicatorUtil.applyIndicatorParams(curveType, null, source, outputMap, null);
            break;

        case 0: // '\0'
        case 4: // '\004'
            CurveIndicatorUtil.applyIndicatorParams(curveType, indicatorCodes,
                    (ConfigGroup) ConfigRegistry.getInstance().getGroups().get(Integer.valueOf(curveType)), outputMap,
                    fallbackList);
            break;
        }
    }

    /**
     * Rewrites the group 1 list in curveDataMap for one type. Types 0, 1, 4 and 5 get the
     * intersection with IndicatorCache's selected codes; types 2 and 6 add code 7033 once while
     * the status is open (1) and drop it when closed (2); other types stay as they are. Because
     * collectKeys stores one inner map in both resultMap and mergedMap, the put also changes
     * mergedMap's entry.
     */
    private void fillListData(int curveType, HashMap curveDataMap, HashMap curveModelMap) {
        switch (curveType) {
        case 0: // '\0'
        case 1: // '\001'
        case 4: // '\004'
        case 5: // '\005'
            ArrayList arraylist = CurveIndicatorUtil.intersectExcludingCurrent(
                    IndicatorCache.getInstance().getSelectedCodes(), (ArrayList) ((HashMap) curveModelMap.get(curveType))
                            .get(Integer.valueOf(1)));
            ((HashMap) curveDataMap.get(curveType)).put(Integer.valueOf(1), arraylist);
            break;

        case 2: // '\002'
        case 6: // '\006'
            // Without user settings the status counts as 2, the closed case that drops 7033.
            int status = 2;
            if (AppHolder.getUserSettings() != null) {
                status = AppHolder.getUserSettings().getOpenStatus();
            }
            ArrayList curveIndicatorList = (ArrayList) ((HashMap) curveModelMap.get(curveType))
                    .get(Integer.valueOf(1));
            if (status == 1) {
                if (!curveIndicatorList.contains(Integer.valueOf(7033))) {
                    curveIndicatorList.add(Integer.valueOf(7033));
                }
            } else if (status == 2) {
                for (int i = 0; i < curveIndicatorList.size(); i++) {
                    if (((Integer) curveIndicatorList.get(i)).intValue() == 7033) {
                        curveIndicatorList.remove(i);
                    }
                }
            }
            ((HashMap) curveDataMap.get(curveType)).put(Integer.valueOf(1), curveIndicatorList);
            break;
        }
    }

    /**
     * For each sub-group j of the ConfigGroup stored under curveType, collects the codes of items
     * that are neither hidden nor disabled, in key-set iteration order, under key j. The same
     * inner map goes into dst and dest2, so a change through one is seen through the other. A
     * group with no sub-groups stores nothing for that type, and map must hold a ConfigGroup for
     * curveType or the first line throws.
     */
    private void collectKeys(int curveType, HashMap map, HashMap dst, HashMap dest2) {
        int n = ((ConfigGroup) map.get(curveType)).getGroupCount();
        HashMap hashmap = new HashMap();
        for (int j = 0; j < n; j++) {
            HashMap hashmap2 = ((ConfigGroup) map.get(curveType)).getItems(j);
            Set set = hashmap2.keySet();
            Iterator iterator = set.iterator();
            ArrayList arraylist1 = new ArrayList(set.size());
            while (iterator.hasNext()) {
                int indicatorcode = ((Integer) iterator.next()).intValue();
                if (isHidden(String.valueOf(indicatorcode)))
                    continue;
                if (((ConfigItem) hashmap2.get(Integer.valueOf(indicatorcode))).isDisabled())
                    continue;
                arraylist1.add(Integer.valueOf(((ConfigItem) hashmap2.get(Integer.valueOf(
                        indicatorcode)))
                        .getCode()));
            }
            hashmap.put(Integer.valueOf(j), arraylist1);
            dst.put(Integer.valueOf(curveType), hashmap);
            dest2.put(Integer.valueOf(curveType), hashmap);
        }
    }

    /**
     * Matches by substring of the comma-separated text, so "7135" is hidden while "7034" is not;
     * always false when hideChargeIndex is off.
     */
    private boolean isHidden(String s) {
        if (hideChargeIndex) {
            return ("7030,7135,7130,7031,7032,7136,7137,7138,7139,7134,7131,7132,7133"
                    .contains(s));
        }
        return false;
    }

    /**
     * Returns the counter and then increments it: 0 on the first call, then 1, 2 and so on,
     * counted across the whole process.
     */
    public static int nextId() {

        return nextIdCounter++;
    }

    /**
     * Creates a manager on first use of a page key, so it never returns null. A new manager takes
     * the listener set at that moment; later setListener calls do not reach managers already
     * created.
     */
    private CurveDataManager2 loadManager(String pageKey) {
        CurveDataManager2 dataManager = (CurveDataManager2) managers.get(pageKey);
        Logger.info("curvedata", "curvedata_loadCurrentDataManager:pageKey =" + pageKey
                + "mCurrentCurveDataManager =" + dataManager);
        if (dataManager == null) {
            dataManager = new CurveDataManager2();
            managers.put(pageKey, dataManager);
            dataManager.setListener(listener);
        }
        return dataManager;
    }

    public static int getColumnWidth() {
        return columnWidth;
    }

    public void setListener(CurveListener curvelistener) {
        listener = curvelistener;
    }

    public void setCallback(CurveCallback curveCallback) {
        callback = curveCallback;
    }

    /**
     * Releases both task handlers through FrameManager before releasing the manager itself.
     * DataRequestCenter is released whenever managers exists, even when no manager was stored for
     * pageKey.
     */
    public void removeManager(String pageKey) {
        Logger.info("curvedata", "curvedata_notifyRemoveManage:pageKey =" + pageKey);
        if (managers != null) {
            CurveDataManager2 dataManager = (CurveDataManager2) managers.get(pageKey);
            if (dataManager != null) {
                managers.remove(pageKey);
                FrameManager.release(dataManager.getKlineTaskHandler());
                FrameManager.release(dataManager.getFenShiTaskHandler());
                dataManager.release();
            }
            DataRequestCenter.getInstance().release();
        }
    }

    /**
     * Same as the three-argument query with load type 0.
     */
    public void query(String pageKey, ArrayList requestList) {
        Logger.info("curvedata", "curvedata_query:pageKey =" + pageKey + "requestList.size = "
                + requestList.size());
        CurveDataManager2 dataManager = loadManager(pageKey);
        if (dataManager != null) {
            dataManager.query(requestList, requestMaps, resultMap,
                    codes, 0, dataLoader);
        }
    }

    public void query(String pageKey, ArrayList requestList, int loadType) {
        Logger.info("curvedata", "curvedata_query:pageKey =" + pageKey + "requestList.size = "
                + requestList.size());
        CurveDataManager2 dataManager = loadManager(pageKey);
        if (dataManager != null) {
            dataManager.query(requestList, requestMaps, resultMap,
                    codes, loadType, dataLoader);
        }
    }

    /**
     * Reloads the stock codes and creates a new DataLoader; the column width is recalculated only
     * when an activity is available, otherwise the previous width stays.
     */
    public void initialize() {
        codes = StockCodeList.getCodes();
        dataLoader = new DataLoader();
        if (AppHolder.getContextHolder() != null
                && AppHolder.getContextHolder().getActivity() != null) {
            int displayWidth = AppHolder.getContextHolder().getActivity().getResources()
                    .getDisplayMetrics().widthPixels;
            int displayHeight = AppHolder.getContextHolder().getActivity().getResources()
                    .getDisplayMetrics().heightPixels;
            // Uses the longer display side, so the result does not depend on orientation.
            displayWidth = Math.max(displayWidth, displayHeight);
            int extraWidth = displayWidth / 8;
            if (extraWidth > 0) {
                // Example: a 1920-pixel long side gives 240, then 160, which lies in (100, 200]
                // and picks 200; a 4800-pixel side gives 600, then 400, above 300, picking 500.
                extraWidth = (extraWidth * 2) / 3;
                if (extraWidth <= WIDTH_STEPS[0]) {
                    columnWidth = WIDTH_STEPS[0];
                } else if (extraWidth > WIDTH_STEPS[0] && extraWidth <= WIDTH_STEPS[1]) {
                    columnWidth = WIDTH_STEPS[1];
                } else if (extraWidth > WIDTH_STEPS[1] && extraWidth <= WIDTH_STEPS[2]) {
                    columnWidth = WIDTH_STEPS[2];
                } else if (extraWidth > WIDTH_STEPS[2]) {
                    columnWidth = WIDTH_STEPS[3];
                }
            }
        }
    }

    /**
     * Order matters: requestMaps must hold a type's group before collectKeys reads it, and
     * fillListData runs only after every type is collected and IndicatorCache has been told the
     * status. A status other than 1 or 2 notifies IndicatorCache of neither.
     */
    public void refresh() {
        HashMap hashMap = CurveIndicatorUtil
                .mergeCurveMaps(IndicatorCache.getInstance().getIndicatorCodes(), codes);
        for (int i = 0; i < 11; i++) {
            fillTypeData(i, hashMap, (ConfigGroup) ConfigRegistry
                    .getInstance().getGroups().get(Integer.valueOf(i)), requestMaps, codes);
            collectKeys(i, requestMaps, resultMap, mergedMap);
        }

        int status = 2;
        if (AppHolder.getUserSettings() != null) {
            status = AppHolder.getUserSettings().getOpenStatus();
        }

        if (status == 1) {
            Logger.info("curvedata", "_______status == EQConstants.STATUS_OPEN");
            IndicatorCache.getInstance().onStatusOpen();
        } else if (status == 2) {
            Logger.info("curvedata", "_______status == EQConstants.STATUS_CLOSE");
            IndicatorCache.getInstance().onStatusClose();
        }

        for (int i = 0; i < 11; i++) {
            fillListData(i, resultMap, mergedMap);
        }
    }

    public HashMap getResultMap() {
        return resultMap;
    }

    /**
     * Rebuilds all maps before the callback, so the callback gets the refreshed resultMap; without
     * a callback only the refresh happens.
     */
    @Override
    public void onDataUpdated() {
        refresh();
        if (callback != null) {
            callback.onResult(resultMap);
        }
    }

    /**
     * Calls initCacheMap once per subscription type with that type's flag; a null proxy helper
     * skips the call, and an exception is printed so the next type is still tried.
     */
    public void subscribe() {
        for (int i = 0; i < SUB_TYPES.length; i++) {
            MobileDataCache networkmanager = AppHolder.getProxyHelper();
            if (networkmanager != null) {
                try {
                    networkmanager.initCacheMap(SUB_TYPES[i], null, 100,
                            SUB_FLAGS[i]);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Only rebuilds the maps; unlike onDataUpdated it does not notify the callback.
     */
    public void setJcmmOpenOrClose() {
        Logger.info("curvedata", "_______setJCMMOpenOrClose");
        refresh();
    }
}
