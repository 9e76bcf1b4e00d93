/*
 * A plain holder of a table screen's request settings: the constructors set every field except
 * tableId, and pageType and tableId can be changed later.
 */
package com.evtanix.optimize;

/**
 * What a table screen asks for: its ctrl id (the key of its sort state), the
 * page and frame ids the request goes to, the page type, the column data ids
 * with their headers and an optional request text.
 */
public class BaseDataCollect {

    public Object owner;
    public int frameId;
    public int pageId;
    public int requestPageId;
    public int pageType;
    /**
     * tableId has no constructor argument and stays 0 until setTableId is called.
     */
    public int tableId;
    public int[] columnIds;
    public String[] headers;
    public String requestText;

    /**
     * The arguments come as pageId, requestPageId, frameId, an order that differs from the field
     * order, so callers must pass them in this order.
     */
    public BaseDataCollect(Object owner, int pageId, int requestPageId, int frameId, int pageType,
            int[] columnIds, String[] headers) {
        // The short form passes a null request text.
        this(owner, pageId, requestPageId, frameId, pageType, columnIds, headers, null);
    }

    public BaseDataCollect(Object owner, int pageId, int requestPageId, int frameId, int pageType,
            int[] columnIds, String[] headers, String requestText) {
        this.owner = owner;
        this.frameId = frameId;
        this.pageId = pageId;
        this.requestPageId = requestPageId;
        this.pageType = pageType;
        this.columnIds = columnIds;
        this.headers = headers;
        this.requestText = requestText;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }
}
