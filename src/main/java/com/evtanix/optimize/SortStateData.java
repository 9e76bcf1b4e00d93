/*
 * Plain mutable holder. All fields are set together by a constructor or by update and read back
 * through getters, with no checks on the values, so an empty or null name or request is kept as
 * given.
 */
package com.evtanix.optimize;

/**
 * Sort state of a table, kept per frame by ColumnDragableTable: order, sort column id, the sort
 * column's name and the sort part of the request text ("sortid=..\nsortorder=.."), plus the market
 * the state was made for.
 */
public class SortStateData {

	private int sortOrder;
	private int sortId;
	private String sortName;
	private String sortRequest;
	/**
	 * -1 when built without a market.
	 */
	private int marketId;

	public SortStateData(int sortOrder, int sortId, String sortName, String sortRequest) {
		// Without a market, the id defaults to -1.
		this(sortOrder, sortId, sortName, sortRequest, -1);
	}

	public SortStateData(int sortOrder, int sortId, String sortName, String sortRequest, int marketId) {
		this.sortOrder = sortOrder;
		this.sortId = sortId;
		this.sortName = sortName;
		this.sortRequest = sortRequest;
		this.marketId = marketId;
	}

	public void update(int sortOrder, int sortId, String sortName, String sortRequest) {
		// Keeps the market id already held, so only the sort fields change.
		update(sortOrder, sortId, sortName, sortRequest, marketId);
	}

	/**
	 * Replaces every field, market included, without comparing with the old values.
	 */
	public void update(int sortOrder, int sortId, String sortName, String sortRequest, int marketId) {
		this.sortOrder = sortOrder;
		this.sortId = sortId;
		this.sortName = sortName;
		this.sortRequest = sortRequest;
		this.marketId = marketId;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public int getSortId() {
		return sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public String getSortRequest() {
		return sortRequest;
	}

	public int getMarketId() {
		return marketId;
	}
}
