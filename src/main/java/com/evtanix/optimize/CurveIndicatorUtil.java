/*
 * Provides static helpers for stock chart curves and their technical indicators. mergeCurveFile
 * joins a stored K-line curve with newly received data by matching dates in column 1;
 * getCurveCycle and getCurveCode read the identity it checks, and removeCurveFile plus
 * writeCurveCache drop stored data when the two sets no longer overlap. applyIndicatorParams
 * rebuilds each configuration page from the user's indicator parameters, drawing on
 * subtractDerivedIds, containsAllKeys, isSpecialIndicator, the shared paramFormatMap and the
 * IndicatorCache singleton. It hides lines, sets their numeric parameters and labels, and adds
 * permitted curves to the page whose index equals the static currentCurveId. The remaining methods
 * handle number formulas, sentinel checks, moving averages, id and label lookups and cache key
 * building.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * <br>类描述:曲线指标使用到的一些工具类
 */
public class CurveIndicatorUtil
{
    /**
     * Starting value for currentCurveId below. Both fields are public, static and mutable.
     * applyIndicatorParams compares currentCurveId with a page index, so with this value it adds
     * dynamic curves only to page 1.
     */
    public static long defaultSeedA = 1;
    
    /**
     * 当前曲线用户选中的id
     */
    public static long currentCurveId = defaultSeedA;
    
    /**
     * Maps "<curveId>_<paramKey>" to a label format for period parameters. Entries containing "%s"
     * get the period number inserted. Fixed entries such as "WR:" ignore it, because String.format
     * drops unused arguments. Keys with no entry fall back to "M<period>:" in
     * applyIndicatorParams.
     */
    private static HashMap paramFormatMap = new HashMap();
    /**
     * A static initializer runs once when the class loads, so the map is filled before any method
     * reads it. It is never modified afterwards.
     */
    static
    {
        // WR参数标签
        paramFormatMap.put("7138_PERIOD0", "WR:");
        paramFormatMap.put("7106_PERIOD0", "WR:");
        // RSI参数标签
        paramFormatMap.put("7139_PERIOD0", "RSI%s:");
        // All three RSI slots share the "RSI%s:" format, so each line gets its own number. For
        // example, a period of 12 in slot PERIOD1 of curve 7139 becomes "RSI12:".
        paramFormatMap.put("7139_PERIOD1", "RSI%s:");
        paramFormatMap.put("7139_PERIOD2", "RSI%s:");
        paramFormatMap.put("7105_PERIOD0", "RSI%s:");
        paramFormatMap.put("7105_PERIOD1", "RSI%s:");
        paramFormatMap.put("7105_PERIOD2", "RSI%s:");
        // CCI参数标签
        paramFormatMap.put("7112_PERIOD0", "CCI:");
        // VR参数标签
        paramFormatMap.put("7107_PERIOD0", "VR:");
        // BIAS参数标签
        paramFormatMap.put("7116_PERIOD0", "BIAS1:");
        // The BIAS labels have no placeholder, so each slot keeps its fixed name whatever period
        // value is passed in.
        paramFormatMap.put("7116_PERIOD1", "BIAS2:");
        paramFormatMap.put("7116_PERIOD2", "BIAS3:");
        
    }
    
    /**
     * Computes one exponential smoothing step with weight 2/(alpha+1) on the new value. For
     * example, new 10, current 8 and alpha 12 give (20 + 88) / 13, about 8.31. With alpha 1 the
     * result is simply newValue.
     */
    public static final double smoothValue(double newValue, double alpha, double currentValue)
    {
        return (2 * newValue + (alpha - 1) * currentValue) / (alpha + 1);
    }
    
    /**
     * Blends two values by weight: rightWeight parts of leftValue and (leftWeight - rightWeight)
     * parts of rightValue, divided by leftWeight. For example, 10, 3, 1, 4 gives (10 + 8) / 3 = 6.
     * Because the arithmetic is double, a zero leftWeight gives infinity or NaN rather than
     * throwing.
     */
    public static final double weightedMix(double leftValue, double leftWeight, double rightWeight, double rightValue)
    {
        return (leftValue * rightWeight + rightValue * (leftWeight - rightWeight)) / leftWeight;
    }
    
    /**
     * Maps an id and a kind flag to an item id. Only id 33541 is mapped: lx 1 gives 7003 and lx 0
     * gives 7102. Every other combination returns 0.
     */
    public static int resolveTechId(int id, int lx)
    {
        int itemId = 0;
        
        switch (id)
        {
            case 33541:
                if (lx == 1)
                {
                    itemId = 7003;
                }
                else if (lx == 0)
                {
                    itemId = 7102;
                }
                break;
        }
        return itemId;
    }
    
    /**
     * Joins the stored curve a with the new curve b and returns the result. The result is a
     * unchanged, b after merging, or null. Null means a is missing, a has no code, or the two date
     * ranges do not overlap at all. It is synchronized on the class, so concurrent merges run one
     * at a time.
     */
    public static synchronized StuffCurveStruct mergeCurveFile(StuffCurveStruct a, StuffCurveStruct b)
    {
        StuffCurveStruct ret = null;
        if (a != null)
        {
            ret = a;
            // The cycle and code identify a stored curve. An empty or missing code returns null
            // before b is even examined.
            int sType = getCurveCycle(a);
            String sCode = getCurveCode(a);
            if (sCode == null || "".equals(sCode))
            {
                return null;
            }
            // When b is null, control falls through to the final return, which yields a.
            if (b != null)
            {
                // 如果新请求和老的股票代码或者时间类型不一致，那么就不允许进行合并
                int dType = getCurveCycle(b);
                String dCode = getCurveCode(b);
                if (dCode != null && !"".equals(dCode))
                {
                    // Data is merged only when both the stock code and the cycle match. For
                    // example, the same code on a daily cycle against a weekly cycle keeps a.
                    if (sCode.equals(dCode) && sType == dType)
                    {
                        Object dataD = b.getCurveData(1);
                        Object dataS = a.getCurveData(1);
                        // Column 1 holds the dates. If either date column is not a double array, b
                        // is returned as it is.
                        if (dataS instanceof double[] && dataD instanceof double[])
                        {
                            double[] tmpD = (double[])dataD;
                            double[] tmpS = (double[])dataS;
                            int mk = -1;
                            int sk = -1;
                            // The first and last dates of the new data are the anchors searched
                            // for in the old dates.
                            double fd = tmpD[0];
                            double ld = tmpD[tmpD.length - 1];
                            // 在源的数据中找匹配点
                            for (int i = 0; i < tmpS.length; i++)
                            {
                                // Each marker keeps the last index that matches. Because of the
                                // else-if, a single-point b, where fd equals ld, can only set mk,
                                // so it takes the head path below.
                                if (tmpS[i] == fd)
                                {
                                    mk = i;
                                }
                                else if (tmpS[i] == ld)
                                {
                                    sk = i;
                                }
                            }
                            // When neither anchor is found, the ranges do not touch. The stored
                            // K-line file and its cache entry for this code and cycle are removed,
                            // and null is returned, so nothing is merged.
                            if (mk == -1 && sk == -1)
                            {
                                // 当数据偏移非常大的时候
                                // 立即清理掉旧的缓存
                                removeCurveFile(sType, sCode);
                                writeCurveCache(sType, sCode);
                                return null;
                            }
                            else if (mk >= 0 && sk >= 0)
                            {
                                // When both anchors lie inside the old dates, the new data adds
                                // nothing, so a is kept.
                                return a;
                            }
                            else
                            {
                                // Only one anchor was found. Head case: old dates [1,2,3,4,5] and
                                // new dates [4,5,6] give mk 3, so offset and curveOffset are both
                                // 3. Tail case: old [3,4,5] and new [1,2,3] give sk 0, so
                                // curveOffset is 3 - 0 - 1 = 2.
                                int offset = 0;
                                int curveOffset = 0;
                                int newSize = 0;
                                if (mk >= 0)
                                {
                                    offset = mk;
                                }
                                if (sk >= 0)
                                {
                                    curveOffset = tmpS.length - sk - 1;
                                }
                                else
                                {
                                    // 从源中偏移
                                    curveOffset = offset;
                                }
                                // newSize is the number of old points kept plus all new points.
                                // The head example gives 3 + 3 = 6 (1,2,3 then 4,5,6). The tail
                                // example gives 2 + 3 = 5 (1,2,3 then 4,5).
                                newSize = curveOffset + tmpD.length;
                                // Each column key present in b is merged with the column of the
                                // same key in a. Keys that only a has are not visited.
                                Set set = b.curveData.keySet();
                                for (Iterator iter = set.iterator(); iter.hasNext();)
                                {
                                    Integer key = (Integer)iter.next();
                                    Logger.debug("Curve_Data", "Curve_Data_mergeFile:key=" + key);
                                    Object sobj = a.getCurveData(key.intValue());
                                    // The tail merge is checked first, so it takes priority.
                                    // Columns of a that are not double arrays are only logged and
                                    // left unmerged.
                                    if (sk >= 0 && sobj instanceof double[])
                                    {
                                        b.mergeTailData(key.intValue(), (double[])sobj, sk, sType, sCode);
                                    }
                                    else if (mk >= 0 && sobj instanceof double[])
                                    {
                                        b.mergeHeadData(key.intValue(), (double[])sobj, mk);
                                    }
                                    else
                                    {
                                        Logger.error("Curve_Data", "Curve_Data_mergeFile:key=" + key + ",newSize="
                                            + newSize + ",sobj=" + sobj);
                                    }
                                }
                                Logger.debug("Curve_Data", "Curve_Data-----end");
                                // finishMerge is called once, after every column has been
                                // processed. b, now holding the combined data, becomes the result.
                                b.finishMerge(newSize, sType, sCode);
                                return b;
                            }
                        }
                        else
                        {
                            // 源数据为空，那么应该使用新数据
                            return b;
                        }
                    }
                    else
                    {
                        // type和code不一致的情况下保留原数据
                        return a;
                    }
                }
                else
                {
                    return a;
                }
            }
        }
        else
        {
            return null;
        }
        // Reached only when a has a valid code and b is null, so this returns a.
        return ret;
    }
    
    /**
     * Loads a curve through the proxy helper. Type 0 loads a K-line curve for the code and period,
     * and type 1 loads the intraday curve. Null is returned for other types, for a null request or
     * code, or when no helper is available.
     */
    public static StuffCurveStruct loadCurveStruct(CurveRequest curveRequest)
    {
        MobileDataCache mdataAdapter = null;
        StuffCurveStruct curve = null;
        if (null != (mdataAdapter = AppHolder.getProxyHelper())
            && curveRequest != null
            && curveRequest.stockCode != null)
        {
            if (curveRequest.getType() == 0)
            {
                try
                {
                    curve = mdataAdapter.loadCurve(curveRequest.getStockCode(),
                        curveRequest.getPeriod());
                }
                catch (CurveLoadException e1)
                {
                    // A failed K-line load is printed and swallowed, so the caller just receives
                    // null.
                    e1.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (curveRequest.getType() == 1)
            {
                curve = mdataAdapter.getFenshiCurve(curveRequest.getStockCode());
            }
        }
        return curve;
    }
    
    /**
     * Combines two indicator sets into a new merged set. When kset2 is null, kset1 is returned
     * unchanged and nothing is merged.
     */
    public static IndicatorData mergeKlineSet(IndicatorData kset1, IndicatorData kset2)
    {
        if (null != kset2)
        {
            // The new set takes its own id from kset1, and its type plus the second id from kset2.
            IndicatorData klineSet = new IndicatorData(kset1.getId(),
                true,
                kset2.getType(),
                kset2.getId());
            List kitems0 = kset1.getItems();
            List kitems1 = kset2.getItems();
            ArrayList arrayValues1 = new ArrayList();
            ArrayList arrayValues2 = new ArrayList();
            List allKitems = new ArrayList();
            ArrayList arrayValues3 = new ArrayList();
            
            if (null != kitems1)
            {
                for (IndicatorItem kitem1 : (List<IndicatorItem>)kitems1)
                {
                    // kset2's items go into the combined list first, in their original order.
                    allKitems.add(kitem1);
                    // Gathers every kline id from kset2's items, with duplicates. Duplicates are
                    // removed per item further down.
                    int[] klineIDs = kitem1.getLineOptions().getKlineIds();
                    if (null != klineIDs)
                    {
                        for (int id1 : klineIDs)
                        {
                            arrayValues2.add(Integer.valueOf(id1));
                        }
                    }
                }
            }
            if (null != kitems0)
            {
                for (IndicatorItem kitem0 : (List<IndicatorItem>)kitems0)
                {
                    CurveLineOptions lineOption1 = kitem0.getLineOptions();
                    // Only kset1 items of line type 8200 that have kline ids get the merged id
                    // list. All other kset1 items are appended unchanged.
                    if (null != lineOption1 && lineOption1.getLineType() == 8200)
                    {
                        int[] klineIDs = lineOption1.getKlineIds();
                        if (null != klineIDs)
                        {
                            // The buffers are shared across items, so they are cleared before each
                            // item is rebuilt.
                            arrayValues1.clear();
                            arrayValues3.clear();
                            for (int k = 0; k < klineIDs.length; k++)
                            {
                                arrayValues1.add(Integer.valueOf(klineIDs[k]));
                                
                            }
                            for (Integer integer : (ArrayList<Integer>)arrayValues1)
                            {
                                int id = integer.intValue();
                                // Keeps the item's own ids in order without duplicates, then
                                // appends kset2's ids that are not yet present. For example, own
                                // ids [5,3,5] with kset2 ids [3,7] give [5,3,7].
                                if (arrayValues3.indexOf(Integer.valueOf(id)) == -1)
                                {
                                    arrayValues3.add(Integer.valueOf(id));
                                }
                            }
                            for (Integer integer : (ArrayList<Integer>)arrayValues2)
                            {
                                int id = integer.intValue();
                                if (arrayValues3.indexOf(Integer.valueOf(id)) == -1)
                                {
                                    arrayValues3.add(Integer.valueOf(id));
                                }
                            }
                            // The same new array is set as both the kline ids and the requested
                            // kline ids of the item.
                            klineIDs = new int[arrayValues3.size()];
                            for (int ix = 0; ix < arrayValues3.size(); ix++)
                            {
                                klineIDs[ix] = (Integer)arrayValues3.get(ix);
                            }
                            lineOption1.setKlineIds(klineIDs);
                            lineOption1.setRequestKlineIds(klineIDs);
                            kitem0.setLineOptions(lineOption1);
                            
                        }
                    }
                    // kset1's items are appended after kset2's, so the combined list holds kset2
                    // items first, then kset1 items.
                    allKitems.add(kitem0);
                }
            }
            // The visible index range of the merged set comes from kset2.
            klineSet.setStartIndex(kset2.getStartIndex());
            klineSet.setEndIndex(kset2.getEndIndex());
            
            klineSet.setItems(allKitems);
            // Both original item lists are kept as sources, with the flag true marking kset1's
            // list and false marking kset2's.
            klineSet.setSourceItems(kitems0, true);
            klineSet.setSourceItems(kitems1, false);
            
            klineSet.setMerged(true);
            kset1 = klineSet;
        }
        return kset1;
    }
    
    /**
     * Returns a request tag for a tech id. Ids 7030, 7130, 7031 and 7131 all give "tech=BBD".
     * Unlisted ids give "other".
     */
    public static String techLabel(int id)
    {
        String ret = "other";
        switch (id)
        {
            case 7030:
            case 7130:
                ret = "tech=BBD";
                break;
            case 7031:
            case 7131:
                ret = "tech=BBD";
                break;
            case 7032:
                ret = "tech=DDE";
                break;
            case 7132:
                ret = "tech=DDJE";
                break;
            case 7033:
                ret = "tech=ZLJG";
                break;
            case 7133:
                ret = "tech=ZLMM";
                break;
            case 7115:
                ret = "tech=SAR";
                break;
            case 7134:
                ret = "tech=TJ";
                break;
            case 7135:
                ret = "tech=QKX";
                break;
            case 7001:
            case 7002:
            case 7101:
                // These three ids give an empty string, which is distinct from the "other"
                // returned for unknown ids.
                ret = "";
                break;
        }
        return ret;
    }
    
    /**
     * Returns the curve name of the first descriptor whose curve table has this id. It returns an
     * empty string when no descriptor has it.
     */
    private static String findCurveName(Integer id, List descriptors)
    {
        for (IndicatorDescriptor iDescriptor : (List<IndicatorDescriptor>)descriptors)
        {
            Hashtable curves = iDescriptor.getCurves();
            if (null != curves)
            {
                for (Iterator iterator = curves.keySet().iterator(); iterator.hasNext();)
                {
                    int key = (Integer)iterator.next();
                    // The Integer id is unboxed, so the values are compared, not the object
                    // references.
                    if (key == id)
                    {
                        return ((IndicatorData)curves.get(key)).getCurveName();
                    }
                }
            }
        }
        return "";
    }
    
    /**
     * Tests for the empty-point marker by exact double equality. The same constant is written into
     * movingAverage for points without a value.
     */
    public static final boolean isEmptyValue(double d)
    {
        return (d == -2.147483648E9);
    }
    
    /**
     * A curve is ready only when all five conditions hold: no label entry 33282, data present,
     * proxy mode off, data not loaded locally, and a data head set. A null curveStuff throws.
     */
    public static boolean isCurveReady(StuffCurveStruct curveStuff)
    {
        return ((!curveStuff.hasData(33282))
            && (!curveStuff.isDataEmpty())
            && !AppHolder.isProxyEnabled()
            && !curveStuff.isLocalData() && null != curveStuff.getDataHead());
    }
    
    /**
     * Index codes are those with a market type from 1000 to 2000, both ends included. A null
     * request gives false.
     */
    public static boolean isIndexCode(CurveRequestInfo reqInfo)
    {
        return (null != reqInfo && (reqInfo.getMarketType() >= 1000 && reqInfo.getMarketType() <= 2000));
    }
    
    /**
     * Besides the empty marker, treats plus and minus 2147483647.0 as having no value. Both
     * movingAverage and calcBaseOffset skip any of the three.
     */
    public static final boolean isSentinelValue(double d)
    {
        return (d == -2.147483647E9 || d == 2.147483647E9 || isEmptyValue(d));
    }
    
    /**
     * Names the indicators whose parameters applyIndicatorParams may fetch from the last-used or
     * cloud parameter stores. A null name gives false.
     */
    public static boolean isSpecialIndicator(String indicatorName)
    {
        if (indicatorName != null)
        {
            // The name is upper-cased first, so for example "sar" and "Sar" both match "SAR".
            indicatorName = indicatorName.toUpperCase(Locale.getDefault());
            if ("SAR".equals(indicatorName) || "SQDB".equals(indicatorName)
                || "DPQYB".equals(indicatorName) || "DDJL".equals(indicatorName)
                || "ZLMM".equals(indicatorName) || "BBD".equals(indicatorName)
                || "MACD_CLOUD".equals(indicatorName) || "DDJE".equals(indicatorName))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true only if every key in keys is present in the map. An empty keys array gives
     * true.
     */
    public static boolean containsAllKeys(HashMap map, String[] keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (!map.containsKey(keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Decides whether a curve must be reloaded because the price-adjustment setting differs from
     * the one stored in the curve under key 32772. Local curves never qualify.
     */
    public static boolean shouldReloadFuquan(StuffCurveStruct curve)
    {
        boolean fqChanged = false;
        if (!curve.isLocalData())
        {
            Object subType = curve.getData(32772);
            if (subType instanceof Integer)
            {
                int fq = ((Integer)subType).intValue();
                // Repeats the outer local-data check, so the session update below runs only for
                // non-local curves holding an Integer setting.
                if (!curve.isLocalData())
                {
                    // 复权设置是否已经更改
                    fqChanged = AppHolder.updateSessionIfChanged(fq);
                }
            }
        }
        // The session update above has already run by this point, so the stored setting is
        // refreshed even when the proxy is disabled and false is returned.
        return AppHolder.isProxyEnabled() && fqChanged && !curve.isLocalData() && null != curve.getDataHead();
    }
    
    /**
     * Same 1000 to 2000 market-type test as isIndexCode, but with no null check on the request or
     * its data.
     */
    public static boolean isIndexAct(CurveRequest curveRequest)
    {
        return (curveRequest.getData().getMarketType() >= 1000 && curveRequest.getData().getMarketType() <= 2000);
    }
    
    /**
     * Maps adjustment modes 0, 1 and 10 to their request parameters. Any other mode gives an empty
     * string.
     */
    public static String getFuquanParam(int fuquan)
    {
        switch (fuquan)
        {
            case 0:
                return "Fuquan=67";
            case 1:
                return "Fuquan=66";
            case 10:
                return "Fuquan=81";
        }
        return "";
    }
    
    /**
     * Accepts exactly PERIOD0 through PERIOD5, case-sensitive. A null key throws.
     */
    public static boolean isPeriodKey(String key)
    {
        return (key.equals("PERIOD0") || key.equals("PERIOD1")
            || key.equals("PERIOD2") || key.equals("PERIOD3")
            || key.equals("PERIOD4") || key.equals("PERIOD5"));
    }
    
    /**
     * Looks up the MACD entry in the current parameters first, then the local ones, then the
     * last-used ones. It returns the first entry's parameters, or null when none has it.
     */
    private static HashMap getMacdDefaultParam()
    {
        IndicatorCache indicatorCache = IndicatorCache.getInstance();
        IndicatorParamEntry paramEntry = IndicatorCache.findEntry(indicatorCache.getCurrentParams(),
            "MACD");
        if (paramEntry == null)
            paramEntry = IndicatorCache.findEntry(indicatorCache.getLocalParams(), "MACD");
        if (paramEntry == null)
            paramEntry = IndicatorCache.findEntry(indicatorCache.getLastParams(), "MACD");
        if (paramEntry != null)
            return paramEntry.getParams();
        return null;
    }
    
    /**
     * Same three-step lookup order as getMacdDefaultParam, for the KDJ_CLOUD entry.
     */
    private static HashMap getKdjDefaultParam()
    {
        IndicatorCache indicatorCache = IndicatorCache.getInstance();
        IndicatorParamEntry paramEntry = IndicatorCache.findEntry(indicatorCache.getCurrentParams(),
            "KDJ_CLOUD");
        if (paramEntry == null)
            paramEntry = IndicatorCache.findEntry(indicatorCache.getLocalParams(), "KDJ_CLOUD");
        if (paramEntry == null)
            paramEntry = IndicatorCache.findEntry(indicatorCache.getLastParams(), "KDJ_CLOUD");
        if (paramEntry != null)
            return paramEntry.getParams();
        return null;
    }
    
    /**
     * Same three-step lookup order, for the WR_CLOUD entry.
     */
    private static HashMap getWrDefaultParam()
    {
        IndicatorCache indicatorCache = IndicatorCache.getInstance();
        IndicatorParamEntry paramEntry = IndicatorCache.findEntry(indicatorCache.getCurrentParams(),
            "WR_CLOUD");
        if (paramEntry == null)
            paramEntry = IndicatorCache.findEntry(indicatorCache.getLocalParams(), "WR_CLOUD");
        if (paramEntry == null)
            paramEntry = IndicatorCache.findEntry(indicatorCache.getLastParams(), "WR_CLOUD");
        if (paramEntry != null)
            return paramEntry.getParams();
        return null;
    }
    
    /**
     * Same three-step lookup order, for the RSI_CLOUD entry.
     */
    private static HashMap getRsiDefaultParam()
    {
        IndicatorCache indicatorCache = IndicatorCache.getInstance();
        IndicatorParamEntry paramEntry = IndicatorCache.findEntry(indicatorCache.getCurrentParams(),
            "RSI_CLOUD");
        if (paramEntry == null)
            paramEntry = IndicatorCache.findEntry(indicatorCache.getLocalParams(), "RSI_CLOUD");
        if (paramEntry == null)
            paramEntry = IndicatorCache.findEntry(indicatorCache.getLastParams(), "RSI_CLOUD");
        if (paramEntry != null)
            return paramEntry.getParams();
        return null;
    }
    
    /**
     * Builds a parameter map for one analysis type from three string parameters, or falls back to
     * the cached defaults. An unknown fenxiId returns null.
     */
    public static HashMap resolveIndicatorParams(IndicatorParamSet params, String fenxiId)
    {
        HashMap result = null;
        // A null fenxiId is treated as MACD.
        if (fenxiId == null || "macd".equals(fenxiId))
        {
            if (params == null)
            {
                result = getMacdDefaultParam();
                if (result == null)
                {
                    // Only a null params with no cached entry throws. The "-1" fallback below may
                    // quietly return null instead.
                    throw new NullPointerException("getMacdDefaultParam return null");
                }
            }
            else if ("-1".equals(params.param3) || "-1".equals(params.param1)
                || "-1".equals(params.param2))
            {
                // Any of the three values being "-1" means "use defaults", even when the others
                // are valid.
                result = getMacdDefaultParam();
            }
            else
            {
                // Insertion order is kept, so the map's order is DEA, DIF_L, DIF_S. For example,
                // params 12, 26, 9 give DEA 9, DIF_L 26 and DIF_S 12.
                result = new LinkedHashMap();
                result.put("DEA", params.param3);
                result.put("DIF_L", params.param2);
                result.put("DIF_S", params.param1);
            }
        }
        else if ("kdj".equals(fenxiId))
        {
            if (params == null)
            {
                result = getKdjDefaultParam();
                if (result == null)
                {
                    throw new NullPointerException("getKDJDefaultParam return null");
                }
            }
            else if ("-1".equals(params.param3) || "-1".equals(params.param1)
                || "-1".equals(params.param2))
            {
                result = getKdjDefaultParam();
            }
            else
            {
                // For KDJ the three parameters map directly onto K, D and J in that order.
                result = new LinkedHashMap();
                result.put("K", params.param1);
                result.put("D", params.param2);
                result.put("J", params.param3);
            }
        }
        else if ("wr".equals(fenxiId))
        {
            if (params == null)
            {
                result = getWrDefaultParam();
                if (result == null)
                {
                    throw new NullPointerException("getWRDefaultParam return null");
                }
            }
            else if ("-1".equals(params.param3) || "-1".equals(params.param1)
                || "-1".equals(params.param2))
            {
                result = getWrDefaultParam();
            }
            else
            {
                // WR uses only param1 as PERIOD0, but all three parameters are still checked for
                // "-1" above.
                result = new LinkedHashMap();
                result.put("PERIOD0", params.param1);
            }
        }
        else if ("rsi".equals(fenxiId))
        {
            if (params == null)
            {
                result = getRsiDefaultParam();
                if (result == null)
                {
                    throw new NullPointerException("getRsiDefaultParam return null");
                }
            }
            else if ("-1".equals(params.param3) || "-1".equals(params.param1)
                || "-1".equals(params.param2))
            {
                result = getRsiDefaultParam();
            }
            else
            {
                // RSI maps the three parameters to PERIOD0 through PERIOD2. These are the keys
                // that paramFormatMap pairs with RSI curve ids.
                result = new LinkedHashMap();
                result.put("PERIOD0", params.param1);
                result.put("PERIOD1", params.param2);
                result.put("PERIOD2", params.param3);
            }
        }
        return result;
    }
    
    /**
     * Returns the item list of the first descriptor curve with this id, as stored in that curve's
     * data. When no descriptor has the id, a new empty list is returned.
     */
    public static List findCurveItems(int id, List iDescriptors)
    {
        List itemList = new ArrayList();
        for (IndicatorDescriptor iDescriptor : (List<IndicatorDescriptor>)iDescriptors)
        {
            Hashtable curves = iDescriptor.getCurves();
            if (null != curves)
            {
                for (Iterator iterator = curves.keySet().iterator(); iterator.hasNext();)
                {
                    int key = (Integer)iterator.next();
                    if (key == id)
                    {
                        return ((IndicatorData)curves.get(key)).getItems();
                    }
                }
            }
        }
        return itemList;
    }
    
    /**
     * 获取指定曲线请求附带的在线时长参数
     */
    public static String getOnlineTimeSuffix(int id)
    {
        // Only id 7133 gets a suffix. It carries the signed-in account's online time, or "0" when
        // there is no account or the time is empty. Every other id gets an empty string.
        String tech_onlinetime = "";
        switch (id)
        {
            case 7133:
                String onlinetime = "0";
                UserAccount session = AppHolder.getUserAccount();
                if (null != session)
                {
                    onlinetime = session.getOnlineTime();
                    if (null == onlinetime || "".equals(onlinetime))
                    {
                        onlinetime = "0";
                    }
                }
                // The suffix starts with CR LF, so it is appended as a separate line of the
                // request.
                tech_onlinetime = "\r\nonlinetime=" + onlinetime;
                break;
            default:
                break;
        }
        
        return tech_onlinetime;
    }
    
    /**
     * Collects the curve ids of all descriptors that the current user may see. An id is kept when
     * the user's sid has permission for at least one of its descriptor's permission ids.
     */
    public static HashMap collectCurveIds(List descriptors)
    {
        HashMap result = new HashMap();
        for (IndicatorDescriptor iDescriptor : (List<IndicatorDescriptor>)descriptors)
        {
            int[] ids = iDescriptor.getCurveIds();
            if (null != ids)
            {
                for (int id : ids)
                {
                    // The values are empty maps that only mark membership. Callers such as
                    // applyIndicatorParams use just the key set.
                    HashMap subMap = new HashMap();
                    // An id already accepted is skipped, so a later descriptor listing it does not
                    // re-check permission.
                    if (result.containsKey(id))
                    {
                        continue;
                    }
                    int[] indicatorIds = iDescriptor.getPermissionIds();
                    // The sid and the permission check are evaluated again for each id.
                    String sid = AppHolder.getUserSid();
                    boolean sidMatches = false;
                    for (int indicatorId : indicatorIds)
                    {
                        if (AppUtils.hasPermission(sid, indicatorId))
                        {
                            sidMatches = true;
                            break;
                        }
                    }
                    // An id refused here is not recorded, so a later descriptor with a different
                    // permission list can still add it.
                    if (sidMatches)
                    {
                        result.put(id, subMap);
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Maps each curve id to the analysis name of its curve in the same descriptor. Unlike
     * collectCurveIds, there is no permission check, and a later descriptor overwrites an earlier
     * one's name.
     */
    public static HashMap collectCurveNames(List descriptors)
    {
        HashMap result = new HashMap();
        for (IndicatorDescriptor iDescriptor : (List<IndicatorDescriptor>)descriptors)
        {
            int[] ids = iDescriptor.getCurveIds();
            if (null != ids)
            {
                for (int id : ids)
                {
                    Hashtable curves = iDescriptor.getCurves();
                    if (null != curves)
                    {
                        for (Iterator iterator = curves.keySet().iterator(); iterator.hasNext();)
                        {
                            int key = (Integer)iterator.next();
                            if (key == id)
                            {
                                String value = ((IndicatorData)curves.get(id)).getFenxiName();
                                result.put(id, value);
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Returns the permitted curve ids minus the permitted derived ids. For example, curves {7101,
     * 7139} with derived {7139} give {7101}.
     */
    public static HashMap subtractDerivedIds(List descriptors)
    {
        HashMap validCurves = collectCurveIds(descriptors);
        HashMap idsToRemove = collectDerivedIds(descriptors);
        
        for (Iterator iterator = validCurves.keySet().iterator(); iterator.hasNext();)
        {
            int key = (Integer)iterator.next();
            if (idsToRemove.containsKey(key))
            {
                // Removing through the iterator keeps the loop over the key set valid while
                // entries are taken out.
                iterator.remove();
                
                validCurves.remove(Integer.valueOf(key));
            }
        }
        
        return validCurves;
    }
    
    /**
     * Builds a map holding every ghsCurves entry except permitted derived ids, plus any permitted
     * non-derived curve id not already present. Existing ghsCurves values are kept, and added ids
     * get an empty marker map.
     */
    public static HashMap mergeCurveMaps(HashMap ghsCurves, List descriptors)
    {
        HashMap result = new HashMap();
        HashMap validCurves = collectCurveIds(descriptors);
        HashMap idsToRemove = collectDerivedIds(descriptors);
        
        for (Iterator iterator = ghsCurves.keySet().iterator(); iterator.hasNext();)
        {
            int key = (Integer)iterator.next();
            
            // Copies all incoming entries first, so the later steps only remove or fill in.
            result.put(key, ghsCurves.get(key));
        }
        
        Logger.info("curvedata", "merge_begin" + Arrays.toString(result.keySet().toArray()));
        
        for (Iterator iterator = idsToRemove.keySet().iterator(); iterator.hasNext();)
        {
            int key = (Integer)iterator.next();
            
            if (idsToRemove.containsKey(key))
            {
                // Each derived id is removed from idsToRemove through its iterator, and also
                // dropped from both validCurves and the result.
                iterator.remove();
                
                validCurves.remove(Integer.valueOf(key));
                result.remove(Integer.valueOf(key));
            }
            if (idsToRemove.containsKey(key))
            {
                iterator.remove();
                
                result.remove(Integer.valueOf(key));
            }
        }
        
        // Only ids missing from the result are added, so a value from ghsCurves is never replaced.
        for (Iterator iterator = validCurves.keySet().iterator(); iterator.hasNext();)
        {
            int key = (Integer)iterator.next();
            
            if (!result.containsKey(key))
            {
                result.put(key, validCurves.get(key));
            }
        }
        Logger.info("curvedata", "merge_after" + Arrays.toString(result.keySet().toArray()));
        return result;
    }
    
    /**
     * Collects derived ids with the same permission rule and duplicate handling as
     * collectCurveIds, but reads each descriptor's derived ids instead of its curve ids.
     */
    public static HashMap collectDerivedIds(List descriptors)
    {
        HashMap result = new HashMap();
        for (IndicatorDescriptor iDescriptor : (List<IndicatorDescriptor>)descriptors)
        {
            int[] ids = iDescriptor.getDerivedIds();
            if (null != ids)
            {
                for (int id : ids)
                {
                    HashMap subMap = new HashMap();
                    if (result.containsKey(id))
                    {
                        continue;
                    }
                    int[] indicatorIds = iDescriptor.getPermissionIds();
                    String sid = AppHolder.getUserSid();
                    boolean sidMatches = false;
                    for (int indicatorId : indicatorIds)
                    {
                        if (AppUtils.hasPermission(sid, indicatorId))
                        {
                            sidMatches = true;
                            break;
                        }
                    }
                    if (sidMatches)
                    {
                        result.put(id, subMap);
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Deep-copies the numeric columns of a curve. isKLine selects the extra column table,
     * otherwise the main curve table. Changing the returned arrays does not affect the source.
     */
    public static Hashtable copyCurveArrays(StuffCurveStruct source, boolean isKLine)
    {
        Hashtable result = new Hashtable();
        Hashtable dataMap = isKLine ? source.extraCurveData : source.curveData;
        if (null != dataMap && dataMap.size() > 0)
        {
            for (Iterator iterator = dataMap.keySet().iterator(); iterator.hasNext();)
            {
                Integer key = (Integer)iterator.next();
                Object value = dataMap.get(key);
                // Entries that are not double arrays are left out of the copy entirely.
                if (value instanceof double[])
                {
                    double[] prices = (double[])value;
                    double[] prices_copy = new double[prices.length];
                    System.arraycopy(prices, 0, prices_copy, 0, prices.length);
                    result.put(key, prices_copy);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 获取曲线数据中的字符串标签,没有时返回空串
     */
    public static String getCurveLabel(StuffCurveStruct sc)
    {
        if (null == sc)
        {
            return "";
        }
        String label = "";
        // Key 33282 holds the label. isCurveReady treats its presence as making a curve not ready.
        if (sc.hasData(33282))
        {
            Object labelObj = sc.getData(33282);
            if (labelObj instanceof String)
            {
                label = (String)labelObj;
            }
        }
        
        return label;
    }
    
    /**
     * Returns the curve's cycle stored under key 32769. It returns -1 when the curve is null, the
     * key is absent, or the value is not an Integer.
     */
    public static int getCurveCycle(StuffCurveStruct sc)
    {
        if (null == sc)
        {
            return -1;
        }
        int result = -1;
        if (sc.hasData(32769))
        {
            Object typeObj = sc.getData(32769);
            if (typeObj instanceof Integer)
            {
                result = (Integer)typeObj;
            }
        }
        
        return result;
        
    }
    
    /**
     * Returns the stock code stored under key 4. It returns null when the curve is null, the key
     * is absent, or the value is not a String.
     */
    public static String getCurveCode(StuffCurveStruct sc)
    {
        if (null == sc)
        {
            return null;
        }
        String result = null;
        if (sc.hasData(4))
        {
            Object codeObj = sc.getData(4);
            if (codeObj instanceof String)
            {
                result = (String)codeObj;
            }
        }
        
        return result;
        
    }
    
    /**
     * Removes the stored K-line curve for a code and period. An empty or null code, or a missing
     * proxy helper, does nothing.
     */
    public static void removeCurveFile(int period, String stockCode)
    {
        if (stockCode == null || "".equals(stockCode))
        {
            return;
        }
        MobileDataCache mdataAdapter = null;
        if (null != (mdataAdapter = AppHolder.getProxyHelper()))
        {
            mdataAdapter.removeKlineCurve(stockCode, period);
        }
    }
    
    /**
     * Rebuilds curveConfig page by page from the user's parameters in curveIndicatorMap, keyed by
     * indicator id, and stores the result in curveConfigs under the currentCurveId argument. Each
     * page keeps only the indicators present in that map, in the map's key order.
     */
    public static void applyIndicatorParams(int currentCurveId, HashMap curveIndicatorMap, ConfigGroup curveConfig, HashMap curveConfigs, List descriptors)
    {
        // The rebuilt pages go into a fresh group. Its title, version, group type and default page
        // are copied over once all pages are done.
        ConfigGroup copyConfig = new ConfigGroup();
        Set validIndicatorIds = null;
        // Without descriptors, validIndicatorIds stays null, so no curves are added dynamically.
        if (null != descriptors)
        {
            // 获取权限范围内的的ids(用户参数配置中可能包括多余ids)
            validIndicatorIds = subtractDerivedIds(descriptors).keySet();
        }
        // With no user parameter map, the original configuration is stored as it is.
        if (null != curveIndicatorMap)
        {
            for (int j = 0; j < curveConfig.getPageCount(); j++)
            {
                HashMap configs = curveConfig.getPage(j);
                LinkedHashMap adjustedIndicatorConfig = new LinkedHashMap();
                Set indicatorIds = curveIndicatorMap.keySet();
                
                Set indicatorSet = configs.keySet();
                for (Integer integer : (Set<Integer>)indicatorIds)
                {
                    if (indicatorSet.contains(integer))
                    {
                        HashMap cparams = (HashMap)curveIndicatorMap.get(integer);
                        ConfigItem configItem = (ConfigItem)configs.get(integer);
                        // The config item's curve id, not the map key, forms the paramFormatMap
                        // lookup key for labels.
                        int cvid = configItem.getCurveId();
                        List lineLinkedList = configItem.getItems();
                        for (int k = 0; k < lineLinkedList.size(); k++)
                        {
                            IndicatorItem lineOneItem = (IndicatorItem)lineLinkedList.get(k);
                            CurveLineOptions lineOption = lineOneItem.getLineOptions();
                            String[] getParamKeys = lineOption.getParamKeys();
                            // Lines without parameter keys skip straight to period labeling below.
                            if (null != getParamKeys)
                            {
                                // 如果参数配置要个NONE代表不显示该曲线
                                if (cparams.containsKey("NONE"))
                                {
                                    // The continue also skips the period labeling below, so a
                                    // hidden line keeps its old label.
                                    lineOneItem.setHidden(true);
                                    continue;
                                }
                                // 参数为空时不修改当前项的配置
                                if (cparams.size() != 0)
                                {
                                    // The user's parameters lack some of the keys this line needs.
                                    // Only special indicators then try the stored parameter sets.
                                    if (!containsAllKeys(cparams, getParamKeys))
                                    {
                                        // 请求动态参数
                                        IndicatorCache indicatorCache = IndicatorCache.getInstance();
                                        String indicatorName = indicatorCache.getIndicatorName(integer);
                                        if (isSpecialIndicator(indicatorName))
                                        {
                                            IndicatorParamEntry paramEntry = null;
                                            // The last-used parameters take precedence over the
                                            // cloud parameters.
                                            if (IndicatorCache.containsEntry(indicatorCache.getLastParams(), indicatorName))
                                            {
                                                // 特殊的指标上次的结果
                                                paramEntry = IndicatorCache.findEntry(indicatorCache.getLastParams(),
                                                    indicatorName);
                                            }
                                            else if (IndicatorCache.containsEntry(indicatorCache.getCloudParams(), indicatorName))
                                            {
                                                // 特殊的指标从云端获取
                                                paramEntry = IndicatorCache.findEntry(indicatorCache.getCloudParams(),
                                                    indicatorName);
                                            }
                                            
                                            // When neither store has the indicator, cparams stays
                                            // as the user gave it, and the line is probably hidden
                                            // below.
                                            if (paramEntry != null)
                                            {
                                                // 获取到当前参数
                                                cparams = paramEntry.getParams();
                                            }
                                            
                                            // 更新当前的st_big
                                            IndicatorParamEntry stBigEntry = IndicatorCache.findEntry(indicatorCache.getCurrentParams(),
                                                indicatorName);
                                            // The current-parameter entry is replaced by the entry
                                            // found, which may be null when neither store had one.
                                            indicatorCache.replaceEntry(indicatorCache.getCurrentParams(),
                                                stBigEntry,
                                                paramEntry);
                                        }
                                    }
                                    // 判断满足当前参数的绘制
                                    if (containsAllKeys(cparams, getParamKeys))
                                    {
                                        // 更新当前参数
                                        int[] params = new int[getParamKeys.length];
                                        // Each value must be a decimal integer string, because
                                        // Integer.parseInt throws on anything else. The values are
                                        // applied in the order of the line's parameter keys.
                                        for (int ix = 0; ix < getParamKeys.length; ix++)
                                        {
                                            params[ix] = Integer.parseInt((String)cparams.get(getParamKeys[ix]));
                                        }
                                        lineOption.setParams(params);
                                        // The label is derived from the parameter only when the
                                        // line has a single PERIOD key.
                                        if (getParamKeys.length == 1
                                            && isPeriodKey(getParamKeys[0]))
                                        {
                                            // 设置曲线标签
                                            String mapKey = cvid + "_" + getParamKeys[0];
                                            if (paramFormatMap.containsKey(mapKey))
                                            {
                                                // For example, curve 7139 with PERIOD0 "6" gives
                                                // "RSI6:". Curve 7138 with PERIOD0 "14" gives "WR:",
                                                // because the format has no placeholder.
                                                lineOption.setLabel(String.format((String)paramFormatMap.get(mapKey),
                                                    Integer.parseInt((String)cparams.get(getParamKeys[0]))));
                                            }
                                            else
                                            {
                                                // For example, an unmapped curve with PERIOD0 "20"
                                                // gives "M20:".
                                                lineOption.setLabel("M"
                                                    + Integer.parseInt((String)cparams.get(getParamKeys[0]))
                                                    + ":");
                                            }
                                        }
                                        // A line hidden earlier becomes visible again once every
                                        // key it needs is available.
                                        lineOneItem.setHidden(false);
                                    }
                                    else
                                    {
                                        // 本地参数和缓存中都不存在则,不绘该项曲线
                                        lineOneItem.setHidden(true);
                                    }
                                }
                            }
                            
                            // The period label is applied after the parameter label, so it
                            // overwrites that label whenever the line has periods and a PERIOD
                            // key.
                            String periodKey = lineOption.getPeriodKey();
                            int[] curPeroid = lineOption.getPeriods();
                            if (null != curPeroid)
                            {
                                int periodVal;
                                // For example, periods [5,10,20] at line k = 1 give 10, while a
                                // single period [5] gives 5 for every line. Past the end of the
                                // array, 0 is used.
                                if (curPeroid.length == 1)
                                {
                                    // 每条线共用同一个周期
                                    periodVal = curPeroid[0];
                                }
                                else if (k < curPeroid.length)
                                {
                                    // 每条线使用各自的周期
                                    periodVal = curPeroid[k];
                                }
                                else
                                {
                                    // 配置错误
                                    periodVal = 0;
                                }
                                
                                // For example, cvid 7139 with key PERIOD1 and period 10 gives
                                // "RSI10:". An unmapped cvid gives "M10:".
                                if (periodKey != null && isPeriodKey(periodKey))
                                {
                                    String mapKey = cvid
                                        + "_"
                                        + periodKey;
                                    if (paramFormatMap.containsKey(mapKey))
                                    {
                                        lineOption.setLabel(String.format((String)paramFormatMap.get(mapKey),
                                            periodVal));
                                    }
                                    else
                                    {
                                        lineOption.setLabel("M" + periodVal + ":");
                                    }
                                }
                            }
                        }
                        
                        // The same ConfigItem object is placed in the copy, so its hidden flags,
                        // parameters and labels change in the original page as well.
                        adjustedIndicatorConfig.put(integer, configItem);
                    }
                    /*
                     * 跟用户的权限联系起来,仅仅为当前展示的那条曲线动态添加数据
                     */
                    else if (validIndicatorIds != null
                        && validIndicatorIds.contains(integer) && j == CurveIndicatorUtil.currentCurveId)
                    {
                        // 云端没有配置动态配置一下子
                        ConfigItem newItem = new ConfigItem();
                        // 当前动态添加了的曲线
                        String fenxiName = (String)collectCurveNames(descriptors)
                            .get(integer);
                        // 曲线绘制的指标名称
                        String curveName = findCurveName(integer, descriptors);
                        // When no analysis name is found, the new item gets no name or curve id
                        // and nothing is registered, but it still receives the descriptor's items.
                        if (null != fenxiName)
                        {
                            // 设置对应的指标名称
                            newItem.setName(fenxiName);
                            // 设置指标的曲线ID
                            newItem.setCurveId(integer.intValue());
                            registerCurveName(fenxiName, curveName, integer);
                        }
                        // The added item shares the descriptor curve's item objects rather than
                        // copies of them.
                        List lineLinkedList = findCurveItems(integer,
                            descriptors);
                        for (IndicatorItem iIndicatorItem : (List<IndicatorItem>)lineLinkedList)
                        {
                            List tempList = newItem.getItems();
                            tempList.add(iIndicatorItem);
                        }
                        // 保存曲线动态添加了的配置
                        adjustedIndicatorConfig.put(integer, newItem);
                    }
                }
                // A page is added even when it ends up empty, so the copy keeps the same page
                // indices as the original.
                copyConfig.addPage(adjustedIndicatorConfig);
            }
            copyConfig.setTitle(curveConfig.getTitle());
            copyConfig.setVersion(curveConfig.getVersion());
            copyConfig.setGroupType(curveConfig.getGroupType());
            copyConfig.setDefaultPage(curveConfig.getDefaultPage());
            // This only reassigns the parameter. The rebuilt group reaches callers through the
            // curveConfigs map below.
            curveConfig = copyConfig;
        }
        
        // 保存修改后的用户配置
        curveConfigs.put(currentCurveId, curveConfig);
    }
    
    /**
     * Registers the mapping in both directions in the indicator cache: curve id to names, and
     * analysis name to curve name and id.
     */
    private static void registerCurveName(String fenxiName, String curveName, Integer integer)
    {
        IndicatorCache.getInstance().registerCurveName(integer, curveName, fenxiName);
        IndicatorCache.getInstance().registerFenxiName(fenxiName, curveName, integer);
    }
    
    /**
     * Builds the stored K-line path from code and cycle. For example, code "ABC" and cycle "5"
     * give "/hexin/kline2/KLINE_ABC_5.dat".
     */
    public static String buildKlineFilePath(String stockCode, String cycleValue)
    {
        String fileName = "KLINE_" + stockCode + "_" + cycleValue + ".dat";
        String filePath = "/hexin/kline2/" + fileName;
        
        return filePath;
    }
    
    /**
     * Removes the cache entry for the K-line file of this code and cycle, using a fixed cache key.
     * It does nothing when no proxy helper is available.
     */
    public static void writeCurveCache(int type, String code)
    {
        MobileDataCache mdataAdapter = AppHolder.getProxyHelper();
        if (null != mdataAdapter)
        {
            String fileName = buildKlineFilePath(code, type + "");
            mdataAdapter.removeEntry(fileName, MobileDataCache.buildKey(1, 352, 4));
        }
    }
    
    /**
     * Returns the ids of arrayList1 that also appear in arrayList2, in arrayList1's order, leaving
     * out the application's current curve id. Duplicates in arrayList1 are kept. A null arrayList2
     * gives an empty list.
     */
    public static ArrayList intersectExcludingCurrent(ArrayList arrayList1, ArrayList arrayList2)
    {
        ArrayList arrayList3 = new ArrayList();
        
        Iterator it = arrayList1.iterator();
        
        // 取得当前曲线的ID
        int current = HexinApplication.getApplication().getCurrentCurveId();
        
        while (it.hasNext())
        {
            int temp = ((Integer)it.next()).intValue();
            
            // The int is boxed again for contains, so the lists are compared by value through
            // Integer.equals.
            if (arrayList2 != null && arrayList2.contains(temp) && current != temp)
            {
                arrayList3.add(temp);
            }
        }
        
        return arrayList3;
    }
    
    /**
     * Builds the cache key for an intraday curve, for example "FENSHI_ABC" for code "ABC".
     */
    public static String buildFenshiKey(String stockCode)
    {
        String fenshiKey = "FENSHI_" + stockCode;
        return fenshiKey;
    }
    
    /**
     * Simple moving average over n points; the first n-1 points have no value (isEmptyValue).
     * Empty input values are skipped: a window holding one gives no value either.
     */
    public static double[] movingAverage(double[] values, int n)
    {
        // A null input gives an empty array. Each loop step keeps a running sum of the valid
        // values in the window and a count of sentinel values in it.
        double[] ma = new double[values == null ? 0 : values.length];
        double sum = 0;
        int bad = 0;
        for (int i = 0; i < ma.length; i++)
        {
            // Any sentinel value, not only the empty marker, counts as bad and stays out of the
            // sum.
            if (isSentinelValue(values[i])) bad++; else sum += values[i];
            if (i >= n)
            {
                // The value leaving the window is undone the same way it was added, so sum and bad
                // always describe exactly the last n points.
                if (isSentinelValue(values[i - n])) bad--; else sum -= values[i - n];
            }
            // For example, values [1,2,3,4] with n = 3 give empty, empty, 2, 3. If values[1] were
            // a sentinel, ma[2] and ma[3] would both be empty. An n of 0 or less makes every point
            // empty.
            ma[i] = (n > 0 && i >= n - 1 && bad == 0) ? sum / n : -2.147483648E9;
        }
        return ma;
    }

    /**
     * Index of the first point with a valid date (column 1), i.e. where the real data starts in
     * a merged curve; with fromEnd the number of valid points after it.
     */
    public static int calcBaseOffset(StuffCurveStruct sc, boolean fromEnd)
    {
        double[] days = sc.getCurveData(1);
        int i = 0;
        // Leading dates that are sentinels, zero or negative are skipped. For example, [sentinel,
        // 0, 5, 6] stops at i = 2.
        while (days != null && i < days.length && (isSentinelValue(days[i]) || days[i] <= 0))
        {
            i++;
        }
        // With fromEnd, the count of points from the first valid date onward is returned (2 in
        // that example). A missing date column gives 0 either way.
        return fromEnd ? (days == null ? 0 : days.length - i) : i;
    }
    
}
