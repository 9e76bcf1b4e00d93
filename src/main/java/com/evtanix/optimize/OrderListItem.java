/*
 * Holds one row's display text, which is null until setName is called.
 */
package com.evtanix.optimize;

/** One row of an OrderList: the text it shows. */
public class OrderListItem {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
