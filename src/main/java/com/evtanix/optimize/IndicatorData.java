package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Model of one indicator window: its tech id and config item, where its data comes from
 * (dataFrom: 0/1 quote server, 2/3 charged tech, 4/5 HTTP or cloud), the received curve packet,
 * the CurveConfig built from it and the last result.
 */
public class IndicatorData {
    private int indexType;
    private ConfigItem configItem;
    private boolean primary;
    private int chartType;
    private int tabId;
    private int period;
    private int dataFrom;
    private int secondDataFrom = -1;
    private int fileDataId;
    private int displayMode;
    private boolean enabled = true;
    private boolean merged;
    private Object startIndex;
    private Object endIndex;
    private String host;
    private String secondHost;
    private StuffCurveStruct stuffCurve;
    private CurveConfig curveConfig;
    private CurveResult result;
    private ErrorInfo error;
    private List items = new ArrayList();
    private List assistFiles = new ArrayList();
    private final HashMap<Integer, CurveBaseData> baseData = new HashMap<Integer, CurveBaseData>();
    private Hashtable dataFromTable;

    public IndicatorData(int indexType, ConfigItem item, boolean primary) {
        this.indexType = indexType;
        this.configItem = item;
        this.primary = primary;
        if (item != null) {
            items.addAll(item.getItems());
            dataFrom = item.getDataFrom();
        }
    }
    /** A merged set: id of the first set, type (config item) of the second, marked merged. */
    public IndicatorData(int id, boolean merged, ConfigItem type, int secondId) {
        this(id, type, true);
        this.merged = merged;
        this.items = new ArrayList();
    }
    public int getIndexType() { return indexType; }
    public int getTechId() { return indexType; }
    public int getId() { return indexType; }
    public ConfigItem getType() { return configItem; }
    public String getCurveName() { return configItem != null ? configItem.getName() : null; }
    public String getFenxiName() { return getCurveName(); }
    public String getTechName() { return getCurveName(); }
    public void setChartType(int t) { chartType = t; }
    public int getTabId() { return tabId; }
    public void setTabId(int t) { tabId = t; }
    public void setPeriod(int p) { period = p; }
    public int getDataFrom() { return dataFrom; }
    public void setDataFrom(int d) { dataFrom = d; }
    public int getSecondDataFrom() { return secondDataFrom; }
    public Hashtable getDataFromTable() { return dataFromTable; }
    public int getFileDataId() { return fileDataId; }
    public void setFileDataId(int id) { fileDataId = id; }
    public int getDisplayMode() { return displayMode; }
    public String getHost() { return host; }
    public String getSecondHost() { return secondHost; }
    public StuffCurveStruct getStuffCurve() { return stuffCurve; }
    public void setStuffCurve(StuffCurveStruct s) { stuffCurve = s; }
    public CurveConfig getCurveConfig() { return curveConfig; }
    /** The config built for this window; the packet it was built from stays for a rebuild (cloud params, errors). */
    public void setCurveConfig(CurveConfig c) {
        curveConfig = c;
        if (c != null && c.getStuffCurve() != null) {
            stuffCurve = c.getStuffCurve();
        }
    }
    public IndicatorData getCurveModel() { return this; }
    public CurveResult getResult() { return result; }
    public void setResult(CurveResult r) { result = r; }
    public void setError(ErrorInfo e) { error = e; }
    public ErrorInfo getError() { return error; }
    public void setEnabled(boolean e) { enabled = e; }
    public void setMerged(boolean m) { merged = m; }
    public List getItems() { return items; }
    public List getIndicatorItems() { return items; }
    public void setItems(List l) { items = l; }
    public void setSourceItems(List l, boolean append) {
        if (!append) {
            items = new ArrayList();
        }
        if (l != null) {
            items.addAll(l);
        }
    }
    public List getAssistFiles() { return assistFiles; }
    public CurveBaseData getBaseData(int techId) { return baseData.get(techId); }
    public void putBaseData(int techId, CurveBaseData d) { baseData.put(techId, d); }
    public Object getStartIndex() { return startIndex; }
    public void setStartIndex(Object i) { startIndex = i; }
    public Object getEndIndex() { return endIndex; }
    public void setEndIndex(Object i) { endIndex = i; }
    /** The line set of this window: the line options of its items over the current config. */
    public Object getMySelfConfig() {
        CurveLineSet set = new CurveLineSet();
        for (Object o : items) {
            if (o instanceof IndicatorItem && ((IndicatorItem) o).getLineOptions() != null && !((IndicatorItem) o).isDisabled()) {
                set.addLine(((IndicatorItem) o).getLineOptions());
            }
        }
        set.setConfig(curveConfig);
        return set;
    }
    public Object getVolConfig() { return null; }
    public Object getSubCurvesConfig() { return null; }
    public Object getTitleConfig() { return null; }
    public Object getParamValues() { return null; }
    public Object getUnitText() { return null; }
    public Object getVolRectColor() { return null; }
    public Object getMaxValue() { return null; }
    public Object getMinValue() { return null; }
    public Object getDecimalCount() { return null; }

    /** Drops the received data and result so the next packet builds the window anew. */
    public void reset() {
        stuffCurve = null;
        curveConfig = null;
        result = null;
        error = null;
    }
}
