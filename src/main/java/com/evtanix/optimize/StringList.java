/*
 * Typed wrapper over a raw ArrayList that only accepts String through add, so the casts in get and
 * toArray hold; get throws IndexOutOfBoundsException outside 0..size()-1.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * A list of strings (stock codes or names) handed on in a SelectionParam.
 */
public class StringList {

	private final ArrayList items = new ArrayList();

	public void add(String item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	public String get(int index) {
		return (String) items.get(index);
	}

	public String[] toArray() {
		return (String[]) items.toArray(new String[items.size()]);
	}
}
