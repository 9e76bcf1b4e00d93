/*
 * Base state for a chart data set: the curve structures, a start and end index, load and refresh
 * flags, and two IndexedStores keyed by int. klineDataMap holds CurveSeries values and stockCache
 * holds CurveInfoData. The constructor derives hasMainData and hasSubData from the type through
 * AppUtils. The readers return null or 0 instead of failing when a store is empty or a key is
 * absent. setDataFrom keeps fromLocal in step with dataFrom, so the two should only be changed
 * through it.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;

public abstract class CurveDataBase{
    public static int defaultType = 3;
    protected StuffCurveStruct curveStruct;
    protected StuffCurveStruct secondCurveStruct;
    protected CurveInfoData infoData;
    protected int startIndex;//指定起始
    protected int endIndex;//指定结束
    boolean hasCache = false;
    boolean hasNetwork = false;
    boolean needRefresh = false;
    public static final int[] wrPeriods = {7,8,9,11};
    public static final int[] maPeriods = {1, 3, 5, 7, 9, 13, 17};
    /**
     * Powers of ten from 10^0 to 10^8, so the entry at index i is 10^i; index 3 gives 1000.
     */
    public static final int[] unitScales = { 1, 10, 100, 1000, 10000, 100000, 1000000,10000000, 100000000 };
    public static final int[] rsiPeriods = {2, 4, 6, 8, 11, 16, 21 };
    protected String stockCode;
    protected String period;
    protected ArrayList resultList;
    protected ArrayList subResultList;
    protected int klineCount;
    protected int dataFrom;
    protected int quanType;
    protected boolean fromLocal;
    protected String requestText;
    /**
     * Read by getIndexData; each entry is expected to be a CurveInfoData.
     */
    protected IndexedStore stockCache = new IndexedStore();
    /**
     * Read by getKlineData, getDataLength and getKlineValues; each entry is expected to be a
     * CurveSeries.
     */
    protected IndexedStore klineDataMap = new IndexedStore();
    protected boolean hasMainData;
    protected boolean hasSubData;
    boolean loaded = false;
    protected CurveState callback;

    /**
     * Leaves callback null; use the two-argument constructor when a CurveState must be attached.
     */
    public CurveDataBase(int type){
        hasMainData = AppUtils.hasMainData(type);
        hasSubData = AppUtils.hasSubData(type);
        
    }
    public CurveDataBase(int type, CurveState callback){
        hasMainData = AppUtils.hasMainData(type);
        hasSubData = AppUtils.hasSubData(type);
        this.callback = callback;
        
    }
    public boolean isLoaded() {
        return loaded;
    }
    
    /**
     * @return 返回 klineCount。
     */
    public int getKlineCount() {
        return klineCount;
    }
    
    /**
     * Returns null when the store is empty or has nothing under the key; a present entry is cast
     * to CurveSeries.
     */
    public CurveSeries getKlineData(int key){
        if(klineDataMap == null || klineDataMap.isEmpty()){
            return null;
        }
        Object obj = klineDataMap.get(key);
        return obj == null ? null : (CurveSeries)obj;
    }
    
    public void setCurveStruct(StuffCurveStruct curveStruct) {
        this.curveStruct = curveStruct;
    }
    public void setNeedRefresh(boolean needRefresh){
        this.needRefresh = needRefresh;
    }
    
    /**
     * The length comes from the series stored under key 1. It is 0 when the store is empty, the
     * entry is missing or not a CurveSeries, or its double array is null.
     */
    public int getDataLength(){
        if(klineDataMap == null || klineDataMap.isEmpty()){
            return 0;
        }
        Object obj = klineDataMap.get(1);
        if(obj == null){
            return 0;
        }
        if(obj instanceof CurveSeries){
            double[] temp = ((CurveSeries)obj).getDoubleValues();
            if(temp != null){
                return temp.length;
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }
    
    
    /**
     * Unlike getDataLength, there is no type check, so an entry under this key must be a
     * CurveSeries.
     */
    public Object getKlineValues(int key){
        if(klineDataMap == null || klineDataMap.isEmpty()){
            return null;
        }
        Object obj = klineDataMap.get(key);
        if(obj == null){
            return null;
        }
        return ((CurveSeries)obj).getValues();
    }


    public void setSecondCurveStruct(StuffCurveStruct secondCurveStruct) {
        this.secondCurveStruct = secondCurveStruct;
    }
    
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
    public int getDataFrom() {
        return dataFrom;
    }
    public CurveInfoData getIndexData(int key){
        if(stockCache == null || stockCache.isEmpty()){
            return null;
        }
        Object obj = stockCache.get(key);
        return obj == null ? null : (CurveInfoData)obj;
    }
    /**
     * Only a source of 0 counts as local; every other value clears fromLocal.
     */
    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
        if(dataFrom == 0){
            fromLocal = true;
        }else{
            fromLocal = false;
        }
    }
    public boolean isFromLocal(){
        return fromLocal;
    }
    
    public StuffCurveStruct getCurveStruct() {
        return curveStruct;
    }
    
    public void setQuanType(int quanType){
        this.quanType=quanType;
    }
    
    public StuffCurveStruct getSecondCurveStruct() {
        return secondCurveStruct;
    }
    
    /**
     * @return 返回 startIndex。
     */
    public int getStartIndex() {
        return startIndex;
    }
    
    /**
     * @return 返回 endIndex。
     */
    public int getEndIndex() {
        return endIndex;
    }
    
    /**
     * @return 返回 infoData。
     */
    public CurveInfoData getInfoData() {
        return infoData;
    }
    /**
     * @return 返回 callback。
     */
    public CurveState getCallback() {
        return callback;
    }
    
}
