package com.evtanix.optimize;

/**
 * The rows of one group of a market page, as its loader received them: count rows, each with the
 * values of the loader's fields (the code last) and their colours.
 */
public class GroupInfo {

	public int count;
	public String[][] values;
	public int[][] colors;

	public String getName(int row) {
		return values[row][0];
	}

	public String getCode(int row) {
		return values[row][values[row].length - 1];
	}
}
