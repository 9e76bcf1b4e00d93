/*
 * Mutable holder of one request's ids, flags, parameter map and callback unit; the setters store
 * values as given, with no checks.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/**
 * One curve request of a unit: tab (requester) id, tech id, period and the key=value params
 * (stockcode, period, quan, klinecount, date). The data manager keeps it as the request data.
 */
public class CurveRequestInfo {
    private int index;
    private int curveId;
    /**
     * Stays -1 until setTechId is called.
     */
    private int techId = -1;
    private int tabId;
    private int pageId;
    private int rid;
    private int marketType;
    private boolean primary;
    private boolean majorKline;
    private boolean autoRefresh;
    private boolean requested;
    private Object contextTag;
    private Object extra;
    /**
     * Raw-typed, and returned and replaced by reference, so callers edit the live params.
     */
    private HashMap params = new HashMap();
    private BaseUnit callback;

    public int getIndex() { return index; }
    /**
     * index is also the value getPeriod returns.
     */
    public void setIndex(int i) { index = i; }
    public int getCurveId() { return curveId; }
    public void setCurveId(int i) { curveId = i; }
    public int getTechId() { return techId; }
    public void setTechId(int i) { techId = i; }
    public int getTabId() { return tabId; }
    /**
     * getId and getTabId read the same field.
     */
    public int getId() { return tabId; }
    public void setTabId(int i) { tabId = i; }
    public void setPageId(int i) { pageId = i; }
    public int getPageId() { return pageId; }
    /**
     * Also overwrites tabId, so whichever of setRid or setTabId runs last wins.
     */
    public void setRid(int r) { rid = r; tabId = r; }
    public int getMarketType() { return marketType; }
    public boolean isPrimary() { return primary; }
    public void setPrimary(boolean b) { primary = b; }
    public boolean isMajorKline() { return majorKline; }
    public void setMajorKline(boolean b) { majorKline = b; }
    public void setAutoRefresh(boolean b) { autoRefresh = b; }
    public void setContextTag(Object tag) { contextTag = tag; }
    public Object getExtra() { return extra; }
    public void setExtra(Object e) { extra = e; }
    public HashMap getParams() { return params; }
    public void setParams(HashMap p) { params = p; }
    public void setCallback(BaseUnit unit) { callback = unit; }
    public BaseUnit getCallback() { return callback; }
    public void markRequested() { requested = true; }
    /**
     * True only after markRequested; nothing here resets it.
     */
    public boolean isReady() { return requested; }
    /** The curve type (the view's request id 0..10) that keys the tech config and tab lists. */
    public int getPeriod() { return index; }
}
