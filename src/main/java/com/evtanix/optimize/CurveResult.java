package com.evtanix.optimize;

/**
 * K线请求结果
 */
public class CurveResult {
    /** 错误信息 */
    private ErrorInfo errorInfo = null;
    
    /** 当前结果展现的图表组开关状态 */
    private CurveItemGroup group = null;
    
    /** 主窗口的线条集 */
    private CurveLineSet primaryCurve = null;
    
    /** 副一窗口线条集 */
    private CurveLineSet secondaryCurve = null;
    
    /** 副二窗口线条集 */
    private CurveLineSet tertiaryCurve = null;
    
    private CurveExtraConfig extraConfig = null;
    
    /** 是否实时刷新 */
    private boolean autoRefresh = true;
    
    /** 是否来自本地缓存 */
    private boolean fromCache = false;
    
    /** 复权类型 */
    private int adjustType = 2;
    
    /** 主图叠加指定显示几个周期 */
    private int periodCount = 1;
    
    /** 数据源偏移量 */
    private int offset = 0;
    
    /** 是否翻转k线 */
    private boolean reversed = false;
    
    /** 请求者 */
    private int requestId;
    
    /** 数据集 */
    private CurveConfig dataGroup;
    
    /** 副窗层号 */
    private int level = 1;
    
    /** 窗口层级 */
    private int index = -1;
    
    /**
     * Default result: no error, auto refresh on, adjust type 2, one period, level 1, index -1.
     */
    public CurveResult() {
    }
    
    /**
     * Error-only result. Curves and data group stay null, so getDataCount returns 0.
     */
    public CurveResult(ErrorInfo error) {
        errorInfo = error;
    }
    
    public CurveItemGroup getGroup() {
        return group;
    }
    
    /**
     * @param requestId 要设置的 requestId
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    
    /**
     * @param primaryCurve 要设置的 primaryCurve
     */
    public void setPrimaryCurve(CurveLineSet primaryCurve) {
        this.primaryCurve = primaryCurve;
    }
    
    /**
     * @param errorInfo 要设置的 errorInfo
     */
    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
    
    /**
     * @param group 要设置的 group
     */
    public void setGroup(CurveItemGroup group) {
        this.group = group;
    }
    
    /**
     * @param dataGroup 要设置的 dataGroup
     */
    public void setDataGroup(CurveConfig dataGroup) {
        this.dataGroup = dataGroup;
    }
    
    /**
     * @param autoRefresh 要设置的 autoRefresh
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }
    
    /**
     * @return 返回 requestId。
     */
    public int getRequestId() {
        return requestId;
    }
    
    /**
     * @param secondaryCurve 要设置的 secondaryCurve
     */
    public void setSecondaryCurve(CurveLineSet secondaryCurve) {
        this.secondaryCurve = secondaryCurve;
    }
    
    /**
     * @param fromCache 要设置的 fromCache
     */
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
    
    /**
     * @param adjustType 要设置的 adjustType
     */
    public void setAdjustType(int adjustType) {
        this.adjustType = adjustType;
    }
    
    /**
     * @return 返回 dataGroup。
     */
    public CurveConfig getDataGroup() {
        return dataGroup;
    }
    
    /**
     * @param tertiaryCurve 要设置的 tertiaryCurve
     */
    public void setTertiaryCurve(CurveLineSet tertiaryCurve) {
        this.tertiaryCurve = tertiaryCurve;
    }
    
    /**
     * @param reversed 要设置的 reversed
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }
    
    /**
     * @param periodCount 要设置的 periodCount
     */
    public void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }
    
    /**
     * @return 返回 primaryCurve。
     */
    public CurveLineSet getPrimaryCurve() {
        return primaryCurve;
    }
    
    /**
     * @param offset 要设置的 offset
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
    
    /**
     * @return 返回 secondaryCurve。
     */
    public CurveLineSet getSecondaryCurve() {
        return secondaryCurve;
    }
    
    /**
     * @param level 要设置的 level
     */
    public void setLevel(int level) {
        this.level = level;
    }
    
    /**
     * @return 返回 tertiaryCurve。
     */
    public CurveLineSet getTertiaryCurve() {
        return tertiaryCurve;
    }
    
    /**
     * @param index 要设置的 index
     */
    public void setIndex(int index) {
        this.index = index;
    }
    
    /**
     * @return 返回 autoRefresh。
     */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }
    
    /**
     * @return 返回 fromCache。
     */
    public boolean isFromCache() {
        return fromCache;
    }
    
    /**
     * 获取数据项数量
     */
    public int getDataCount() {
        // A null data group counts as zero items.
        return dataGroup != null ? dataGroup.getCount() : 0;
    }
    
    /**
     * @return 返回 adjustType。
     */
    public int getAdjustType() {
        // The stored field is not clamped, only the read is. Values outside 0..5 read back as 0,
        // so setAdjustType(7) gives 0 while 5 stays 5.
        return adjustType < 0 || adjustType > 5 ? 0 : adjustType;
    }
    
    /**
     * @return 返回 periodCount。
     */
    public int getPeriodCount() {
        // Zero is read as one period. Negative values pass through unchanged.
        return periodCount == 0 ? 1 : periodCount;
    }
    
    /**
     * @return 返回 offset。
     */
    public int getOffset() {
        return offset;
    }
    
    /**
     * @return 返回 reversed。
     */
    public boolean isReversed() {
        return reversed;
    }
    
    /**
     * @return 返回 errorInfo。
     */
    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
    
    /**
     * @return 返回 level。
     */
    public int getLevel() {
        // Defaults to 1 until set.
        return level;
    }
    
    /**
     * @return 返回 index。
     */
    public int getIndex() {
        // Defaults to -1 until set.
        return index;
    }

    // Values CurveDataManager2 copies from the indicator model into the result.
    private int indexType;
    private String techName;
    private Object volRectColor, maxValue, minValue, decimalCount, unitText, titleConfig, paramValues;
    private boolean showError = true;
    private boolean hasMore;
    public void setCurveConfig(CurveConfig c) { dataGroup = c; }
    public CurveConfig getCurveConfig() { return dataGroup; }
    public void setMySelfConfig(Object o) { if (o instanceof CurveLineSet) primaryCurve = (CurveLineSet) o; }
    public void setVolConfig(Object o) { if (o instanceof CurveLineSet) secondaryCurve = (CurveLineSet) o; }
    public void setSubCurvesConfig(Object o) { if (o instanceof CurveLineSet) tertiaryCurve = (CurveLineSet) o; }
    public void setIndexType(int t) { indexType = t; }
    public int getIndexType() { return indexType; }
    public void setTechName(String n) { techName = n; }
    public String getTechName() { return techName; }
    public void setVolRectColor(Object o) { volRectColor = o; }
    public void setMaxValue(Object o) { maxValue = o; }
    public void setMinValue(Object o) { minValue = o; }
    public void setDecimalCount(Object o) { decimalCount = o; }
    public void setUnitText(Object o) { unitText = o; }
    public void setTitleConfig(Object o) { titleConfig = o; }
    public void setParamValues(Object o) { paramValues = o; }
    public void setShowError(boolean b) { showError = b; }
    public boolean isShowError() { return showError; }
    public void setHasMore(boolean b) { hasMore = b; }
    public boolean hasMore() { return hasMore; }
}
