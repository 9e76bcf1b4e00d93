/*
 * One callback; the picked price arrives as its display String, not as a number.
 */
package com.evtanix.optimize;

/** Told when a price is picked from a quote panel. */
public interface PriceSelectListener {

	void notifySelectPrice(String price);
}
