/*
 * Mutable holder filled by setters. It does not check that codes and names have the same length or
 * that the index lies inside them.
 */
package com.evtanix.optimize;

/**
 * The stock list a table hands to the page it opens, so that page can swipe between the stocks:
 * codes and names in the same order, and the index of the stock opened.
 */
public class SelectionParam {

	private StringList codes;
	private StringList names;
	/**
	 * Defaults to 0 when setSelectedIndex is never called.
	 */
	private int selectedIndex;

	public void setCodes(StringList codes) {
		this.codes = codes;
	}

	public void setNames(StringList names) {
		this.names = names;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public StringList getStockCodes() {
		return codes;
	}

	public StringList getStockNames() {
		return names;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
