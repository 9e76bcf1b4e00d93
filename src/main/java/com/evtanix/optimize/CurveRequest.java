package com.evtanix.optimize;

import java.util.HashMap;

/**
 * Holds one curve request's parameters and results. quanType is overwritten by CurveRequestList
 * with the update state, 1 or 3.
 */
public class CurveRequest {
    public String stockCode;
    public int period;
    public int offset;
    public int quanStart;
    public int quanCount;
    public CurveTech dataObj;
    public IndicatorData indicatorData;
    public CurveData2 curveData;
    public int loadedCount;
    public CurveTech lastInfo;
    public int type;
    public boolean needChangeQuan;
    final CurveDataManager2 manager;
    public int quanType;
    public int quanQty;

    /**
     * Counters start at 0. quanQty starts at 150 until setMaxCount replaces it.
     */
    public CurveRequest(CurveDataManager2 curveDataManager2, int type, String stockCode,
            int period, int offset, CurveTech dataObj) {
        this.manager = curveDataManager2;
        quanType = 1;
        quanCount = 0;
        this.offset = 0;
        quanQty = 150;
        loadedCount = 0;
        needChangeQuan = false;

        this.type = type;
        this.stockCode = stockCode;
        this.period = period;
        this.dataObj = dataObj;
    }

    /**
     * getCount and setCount read and write quanStart. Request lookups compare packet instance ids
     * against this value.
     */
    public int getCount() {
        return quanStart;
    }

    public void setCount(int i) {
        quanStart = i;
    }

    public void setModel(IndicatorData indicatorData) {
        this.indicatorData = indicatorData;
    }

    public void setResult(CurveData2 curveData2) {
        this.curveData = curveData2;
    }

    public boolean isNeedsRefresh() {
        return needChangeQuan;
    }

    public void setNeedsRefresh(boolean flag) {
        needChangeQuan = flag;
    }
    
    /**
     * A match needs both curve id and tech id to be equal. A null on either side never matches.
     */
    public boolean matchesData(CurveTech infoData) {
        if (infoData == null || this.dataObj == null) {
            return false;
        }
        return infoData.getCurveId() == this.dataObj.getCurveId()
                && infoData.getTechId() == this.dataObj.getTechId();
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int i) {
        loadedCount = i;
    }

    public void setLastData(CurveTech infoData) {
        lastInfo = infoData;
    }

    public CurveTech getData() {
        return dataObj;
    }

    public void setPeriod(int i) {
        period = i;
    }

    public int getType() {
        return type;
    }

    public void setOffset(int i) {
        offset = i;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setMaxCount(int i) {
        quanQty = i;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * The start index is stored in quanCount, and the max count in quanQty.
     */
    public void setStartIndex(int i) {
        quanCount = i;
    }

    public IndicatorData getModel() {
        return indicatorData;
    }

    public CurveData2 getResult() {
        return curveData;
    }

    public int getOffset() {
        return offset;
    }

    public CurveTech getLastData() {
        return lastInfo;
    }

    public int getStartIndex() {
        return quanCount;
    }

    public int getMaxCount() {
        return quanQty;
    }

    /**
     * This uses the user curve setting, overridden by a "quan" param, which must be numeric or
     * Integer.valueOf throws. It returns 0 without user settings. The local value shadows the
     * quanType field, which stays unchanged.
     */
    public int getQuanStatus() {
        int quanType = 0;
        if (AppHolder.getUserSettings() == null) {
            HxLog.error("curvedata", "curvedata_getQuanStatus:getmRuntimeDataManager NULL");
            return quanType;
        }
        quanType = AppHolder.getUserSettings().getCurveSettings().getQuanType();
        HashMap status = dataObj.getParams();
        if (status.containsKey("quan")) {
            quanType = Integer.valueOf((String) status.get("quan"));
        }
        return quanType;
    }
}
