/*
 * Mutable config of one indicator, filled by ConfigRegistry, which sets curveId equal to code and
 * adds one IndicatorItem per line.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Config of one indicator: code (tech id), curve id, chart type, name, where its data comes from
 * (see IndicatorData) and its line items.
 */
public class ConfigItem {
    private int code;
    private int curveId;
    private int chartType;
    private int dataFrom;
    private String name;
    private boolean disabled;
    /**
     * Never null: the list is created with the item and returned directly, so callers add lines to
     * it in place.
     */
    private List items = new ArrayList();

    public int getCode() { return code; }
    public void setCode(int c) { code = c; }
    public int getCurveId() { return curveId; }
    public void setCurveId(int id) { curveId = id; }
    public int getChartType() { return chartType; }
    public void setChartType(int t) { chartType = t; }
    public int getDataFrom() { return dataFrom; }
    public void setDataFrom(int d) { dataFrom = d; }
    public String getName() { return name; }
    public void setName(String n) { name = n; }
    public boolean isDisabled() { return disabled; }
    public void setDisabled(boolean d) { disabled = d; }
    public List getItems() { return items; }
}
