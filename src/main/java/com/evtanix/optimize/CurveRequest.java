/*
 * Carries one curve request: the stock code, period, the CurveRequestInfo that produced it, and
 * the model and cached result later attached to it. Several accessors read fields under other
 * names, such as getCount returning quanStart and setStartIndex writing quanCount, so trace the
 * field rather than the method name when changing either side.
 */
package com.evtanix.optimize;

import java.util.HashMap;

public class CurveRequest {
    public String stockCode;
    public int period;
    public int offset;
    public int quanStart;
    public int quanCount;
    /**
     * The info that produced this request; matchesData, getQuanStatus and CurveRequestList read
     * its curve id, tech id, params and primary flag.
     */
    public CurveRequestInfo dataObj;
    public IndicatorData indicatorData;
    public ComponentEvent2 curveData;
    public int loadedCount;
    public CurveRequestInfo lastInfo;
    /**
     * Set by CurveRequestList from CurveDataManager2.resolveRequestType; type 0 is the case that
     * gets period and quan defaults.
     */
    public int type;
    public boolean needChangeQuan;
    final CurveDataManager2 manager;
    /**
     * Overwritten by CurveRequestList after construction with the list state, 1 or 3.
     */
    public int quanType;
    public int quanQty;

    public CurveRequest(CurveDataManager2 curveDataManager2, int type, String stockCode,
            int period, int offset, CurveRequestInfo dataObj) {
        this.manager = curveDataManager2;
        quanType = 1;
        quanCount = 0;
        this.offset = 0;
        // Maximum count of 150 until setMaxCount or setTotalCount replaces it.
        quanQty = 150;
        loadedCount = 0;
        needChangeQuan = false;

        this.type = type;
        this.stockCode = stockCode;
        this.period = period;
        this.dataObj = dataObj;
    }

    public int getCount() {
        return quanStart;
    }

    public void setCount(int i) {
        quanStart = i;
    }

    public void setModel(IndicatorData indicatorData) {
        this.indicatorData = indicatorData;
    }

    public void setResult(ComponentEvent2 curveData2) {
        this.curveData = curveData2;
    }

    public boolean isNeedsRefresh() {
        return needChangeQuan;
    }

    public void setNeedsRefresh(boolean flag) {
        needChangeQuan = flag;
    }
    
    /**
     * False when either info is null; otherwise curve id and tech id must both be equal, which
     * lets removeChanged and removeMatched tell a changed indicator from the same one.
     */
    public boolean matchesData(CurveRequestInfo infoData) {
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

    public void setLastData(CurveRequestInfo infoData) {
        lastInfo = infoData;
    }

    public CurveRequestInfo getData() {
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

    public void setStartIndex(int i) {
        quanCount = i;
    }

    public IndicatorData getModel() {
        return indicatorData;
    }

    public ComponentEvent2 getResult() {
        return curveData;
    }

    public int getOffset() {
        return offset;
    }

    public CurveRequestInfo getLastData() {
        return lastInfo;
    }

    public int getStartIndex() {
        return quanCount;
    }

    public int getMaxCount() {
        return quanQty;
    }

    /**
     * Returns 0 without user settings; otherwise the settings' quan type, replaced by the "quan"
     * param when present, so "10" gives 10. dataObj and its params must be non-null, and a
     * non-numeric value throws NumberFormatException. The local quanType leaves the field of that
     * name unchanged.
     */
    public int getQuanStatus() {
        int quanType = 0;
        if (AppHolder.getUserSettings() == null) {
            Logger.error("curvedata", "curvedata_getQuanStatus:getmRuntimeDataManager NULL");
            return quanType;
        }
        quanType = AppHolder.getUserSettings().getCurveSettings().getQuanType();
        HashMap status = dataObj.getParams();
        if (status.containsKey("quan")) {
            quanType = Integer.valueOf((String) status.get("quan"));
        }
        return quanType;
    }

    // Names the data manager uses for the model and the request data.
    public IndicatorData getIndicatorData() {
        return indicatorData;
    }

    public void setIndicatorData(IndicatorData data) {
        indicatorData = data;
    }

    public CurveRequestInfo getRequestInfo() {
        return dataObj;
    }
    // Names the data manager uses for the same fields: data path = type (0 kline, 1 fenshi),
    // request mode = update type, group key = instance id, need/total count = start index/max
    // count, received count = offset, linked request = the primary clone kept as last data.
    public int threadId;
    public Object headData;
    public int getDataPath() { return type; }
    public int getRequestMode() { return loadedCount; }
    public int getGroupKey() { return quanStart; }
    public void setThreadId(int id) { threadId = id; }
    public int getNeedCount() { return quanCount; }
    public void setNeedCount(int i) { quanCount = i; }
    public int getNeedPlusKlineCount() { return quanCount; }
    public void setTotalCount(int i) { quanQty = i; }
    public int getOriginalTotalCount() { return quanQty; }
    public int getReceivedKlineCount() { return offset; }
    public void setReceivedKlineCount(int i) { offset = i; }
    /**
     * True only after both the flag and a last info are set; prepareRequest sets the two together.
     */
    public boolean hasLinkedRequest() { return needChangeQuan && lastInfo != null; }
    public CurveRequestInfo getLinkedRequestInfo() { return lastInfo; }
    public void setLinkedEnabled(boolean b) { needChangeQuan = b; }
    public ComponentEvent2 getCachedData() { return curveData; }
    public void setHeadData(Object o) { headData = o; }
}
