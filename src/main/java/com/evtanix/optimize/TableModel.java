/*
 * Holds one window of table data: column data ids, headers, row-major texts and colours, plus
 * counts placing the window within the whole table. Lookups by data id go through a linear search
 * of columnIds, and the list-based setters transpose column lists into rows sized by rowCount, so
 * rowCount must be set before them.
 */
package com.evtanix.optimize;

import java.util.List;

/**
 * Rows of a table screen. The rows are a window of the whole table: row r of
 * values is table row startRow + r. Cells are found by column data id.
 */
public class TableModel {

    /**
     * owner and pageId only identify where the model belongs; nothing here reads them.
     */
    public Object owner;
    public int pageId;
    /**
     * Data id of each column, parallel to the columns of values; getValue and getColumn search it.
     */
    public int[] columnIds;
    public String[] headers;
    /** row-major cell texts and cell colours */
    public String[][] values;
    public int[][] colors;
    /**
     * cellFlags, columnFlags and headerRowCount are only stored here.
     */
    public int[][] cellFlags;
    public Boolean[] columnFlags;
    /**
     * rowCount sizes the arrays built by the list-based setValues and setColors.
     */
    public int rowCount;
    public int columnCount;
    public int headerRowCount;
    /**
     * startRow is the table row of values[0]; e.g. startRow 20 makes values[3] table row 23.
     */
    public int startRow;
    /** rows of the whole table as the server counts them */
    public int totalCount;
    /** rows that can be scrolled to (the server's extra field 34056) */
    public int itemCount;
    public boolean append;

    public TableModel(Object owner) {
        this.owner = owner;
    }

    public TableModel(boolean append) {
        this.append = append;
    }

    public TableModel(Object owner, int pageId) {
        this.owner = owner;
        this.pageId = pageId;
    }

    public TableModel(Object owner, int pageId, int[] columnIds, String[] headers) {
        this(owner, pageId);
        this.columnIds = columnIds;
        this.headers = headers;
    }

    private int indexOf(int dataId) {
        if (columnIds != null) {
            // The first matching id wins; a null columnIds or a missing id yields -1.
            for (int i = 0; i < columnIds.length; i++) {
                if (columnIds[i] == dataId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The cell of window row row in the column with this data id, or null. */
    public String getValue(int row, int dataId) {
        int col = indexOf(dataId);
        // Any out-of-range row, missing column or short row gives null rather than an exception.
        if (col < 0 || values == null || row < 0 || row >= values.length || values[row] == null
                || col >= values[row].length) {
            return null;
        }
        return values[row][col];
    }

    /** All cells of the column with this data id, or null. */
    public String[] getColumn(int dataId) {
        int col = indexOf(dataId);
        if (col < 0 || values == null) {
            return null;
        }
        String[] column = new String[values.length];
        for (int r = 0; r < values.length; r++) {
            // The column has one entry per row of values; rows that are null or too short give
            // null.
            column[r] = values[r] != null && col < values[r].length ? values[r][col] : null;
        }
        return column;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        // An explicit column count wins; otherwise the number of column ids, e.g. count 0 with 5
        // ids gives 5; with neither it is 0.
        return columnCount > 0 || columnIds == null ? columnCount : columnIds.length;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setHeaderRowCount(int headerRowCount) {
        this.headerRowCount = headerRowCount;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int[] getColumnIds() {
        return columnIds;
    }

    public void setColumnIds(int[] columnIds) {
        this.columnIds = columnIds;
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public void setColumnFlags(Boolean[] columnFlags) {
        this.columnFlags = columnFlags;
    }

    public String[][] getValues() {
        return values;
    }

    public void setValues(String[][] values) {
        this.values = values;
    }

    /** Takes the cells column by column (one String[] per column). */
    public void setValues(List columns) {
        // Example: rowCount 3 and columns of length 3 and 2 give values[2][1] null; entries past
        // rowCount are dropped.
        values = new String[rowCount][columns.size()];
        for (int c = 0; c < columns.size(); c++) {
            String[] column = (String[]) columns.get(c);
            for (int r = 0; r < rowCount && r < column.length; r++) {
                values[r][c] = column[r];
            }
        }
    }

    public int[][] getColors() {
        return colors;
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    /** Takes the colours column by column (one int[] per column). */
    public void setColors(List columns) {
        // Same transposition as setValues(List); a cell with no entry keeps the int default 0.
        colors = new int[rowCount][columns.size()];
        for (int c = 0; c < columns.size(); c++) {
            int[] column = (int[]) columns.get(c);
            for (int r = 0; r < rowCount && r < column.length; r++) {
                colors[r][c] = column[r];
            }
        }
    }
}
