/*
 * Holds the cells of a window of rows as values and colors, indexed by window row and by the
 * column's position in columnIds; a data id is found by a linear scan in which the first match
 * wins.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.StockIndexFuturesTable;

/**
 * The rows of the stock index futures table, a window from startRow on.
 */
public class FuturesTableModel {

	public final StockIndexFuturesTable owner;
	public int[] columnIds;
	public int rowCount;
	public int totalRowCount;
	public int loadedRowCount;
	public int startRow;
	public String[][] values;
	public int[][] colors;
	public String[] allColumnKeys;

	public FuturesTableModel(StockIndexFuturesTable owner) {
		this.owner = owner;
	}

	/** The cell of a data id, or null outside the window or without that column. */
	public String getValue(int row, int dataId) {
		int col = indexOf(dataId);
		// For example, with columnIds {10, 20}, getValue(0, 20) reads values[0][1]; an unknown id
		// gives null here, and getColor gives 0 in the same cases.
		return col < 0 || row < 0 || values == null || row >= values.length ? null : values[row][col];
	}

	public int getColor(int row, int dataId) {
		int col = indexOf(dataId);
		return col < 0 || row < 0 || colors == null || row >= colors.length ? 0 : colors[row][col];
	}

	private int indexOf(int dataId) {
		for (int i = 0; columnIds != null && i < columnIds.length; i++) {
			if (columnIds[i] == dataId) {
				return i;
			}
		}
		return -1;
	}
}
