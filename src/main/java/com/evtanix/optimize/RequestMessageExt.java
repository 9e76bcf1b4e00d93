/*
 * Adds an immutable tab index to RequestHeader; the constructor passes the other three values up
 * unchanged.
 */
package com.evtanix.optimize;

/**
 * A page jump with a jump mode and the index of the tab to show in the target frame.
 */
public class RequestMessageExt extends RequestHeader {

	protected final int tabIndex;

	public RequestMessageExt(int actionType, int frameId, byte jumpMode, int tabIndex) {
		super(actionType, frameId, jumpMode);
		this.tabIndex = tabIndex;
	}

	public int getTabIndex() {
		return tabIndex;
	}
}
