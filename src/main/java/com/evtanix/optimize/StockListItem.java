/*
 * Map from integer field id to text: put overwrites an earlier value for the same id, and get
 * returns null for an id never put.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/** One holding row of a trade page's stock list: values by field id (2102 code, 2103 name). */
public class StockListItem {

	private final StockListAdapter adapter;
	private final HashMap<Integer, String> values = new HashMap<Integer, String>();

	public StockListItem(StockListAdapter adapter) {
		this.adapter = adapter;
	}

	public void put(int id, String value) {
		values.put(id, value);
	}

	public String get(int id) {
		return values.get(id);
	}
}
