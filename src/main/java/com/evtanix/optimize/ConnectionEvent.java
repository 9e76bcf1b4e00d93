/*
 * Server table answer built column by column: the constructor fixes the row count and column data
 * ids, setColumn fills each column's three arrays under its data id, and setExtraData adds typed
 * fields outside the grid. Readers look columns and fields up by data id and get null for ones
 * never set.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/**
 * Table answer. The data is held column by column, each column keyed by its
 * data id: the cell texts, the cell colours (or numbers) and the cell value
 * types. Extra fields of the table (start row 34055, total count 34056 ...)
 * are kept apart with their type flags.
 */
public class ConnectionEvent extends ComponentEvent2 {

    private static final long serialVersionUID = 1L;

    protected int rowCount;
    protected int totalCount;
    protected int[] dataIds;
    protected String[] tableHead;
    protected int requestId;
    protected boolean append;
    /**
     * Every map is keyed by data id, and the arrays are stored by reference, exactly as passed in.
     */
    protected final HashMap<Integer, String[]> strValues = new HashMap<Integer, String[]>();
    protected final HashMap<Integer, int[]> intValues = new HashMap<Integer, int[]>();
    protected final HashMap<Integer, int[]> valueTypes = new HashMap<Integer, int[]>();
    protected final HashMap<Integer, Object> extraData = new HashMap<Integer, Object>();
    protected final HashMap<Integer, Integer> extraTypes = new HashMap<Integer, Integer>();

    public ConnectionEvent(int frameId, int pageId, int instanceId, int rowCount, int[] dataIds) {
        super(frameId, pageId, instanceId);
        this.rowCount = rowCount;
        // totalCount starts equal to rowCount until setTotalCount overrides it, as with 20 rows
        // shown of a 500-row list.
        this.totalCount = rowCount;
        this.dataIds = dataIds;
    }

    /**
     * values and colors are stored even when null, replacing earlier arrays for that id; types are
     * stored only when given, so earlier types for the id remain.
     */
    public void setColumn(int dataId, String[] values, int[] colors, int[] types) {
        strValues.put(dataId, values);
        intValues.put(dataId, colors);
        if (types != null) {
            valueTypes.put(dataId, types);
        }
    }

    /**
     * A later call for the same id replaces both the type and the value.
     */
    public void setExtraData(int dataId, int type, Object value) {
        extraTypes.put(dataId, type);
        extraData.put(dataId, value);
    }

    public void setTableHead(String[] tableHead) {
        this.tableHead = tableHead;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        // 0 when no data ids were given.
        return dataIds == null ? 0 : dataIds.length;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int[] getDataIds() {
        return dataIds;
    }

    public String[] getTableHead() {
        return tableHead;
    }

    /** The cell texts of the column with this data id, or null. */
    public String[] getData(int dataId) {
        return strValues.get(dataId);
    }

    /** The cell colours (or numbers) of the column with this data id, or null. */
    public int[] getDataColor(int dataId) {
        return intValues.get(dataId);
    }

    public int[] getValueTypes(int dataId) {
        return valueTypes.get(dataId);
    }

    /** The extra field with this data id, or null. */
    public Object getValue(int dataId) {
        return extraData.get(dataId);
    }

    /** The type flags of the extra field with this data id, 0 when absent. */
    public int getDataType(int dataId) {
        Integer type = extraTypes.get(dataId);
        // An absent field and a field stored with type 0 both read as 0.
        return type == null ? 0 : type.intValue();
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean isAppend() {
        return append;
    }
}
