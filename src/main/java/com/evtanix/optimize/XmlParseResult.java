/*
 * Holds named single values and named string columns filled in by a parser. The row count is the
 * length of the longest column put so far.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/**
 * A parsed XML answer: single values by name, and columns of row values by
 * name (every row element adds one value to each of its attributes' columns).
 */
public class XmlParseResult extends ParseResult {

    private final HashMap<String, String> values = new HashMap<String, String>();
    private final HashMap<String, String[]> columns = new HashMap<String, String[]>();
    private int rowCount;

    public void putValue(String name, String value) {
        values.put(name, value);
    }

    public void putColumn(String name, String[] column) {
        columns.put(name, column);
        // Example: columns of 3 and 5 entries give 5 rows, and replacing a column with a shorter
        // one never lowers the count.
        rowCount = Math.max(rowCount, column.length);
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public String[] getValues(String name) {
        return columns.get(name);
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        // Counts columns only, not single values.
        return columns.size();
    }

    /** The number of rows (entries of the longest column). */
    public int size() {
        return rowCount;
    }
}
