/*
 * Three constants; their declaration order fixes their ordinals as 0, 1 and 2.
 */
package com.evtanix.optimize;

/**
 * Tabs of the XiNan finance pager, in tab order: bank products, funds, XiNan products. A page
 * parameter of type 41 carrying one of them picks the tab.
 */
public enum PageType {
	YHLC, JJ, XNLC
}
