/*
 * Implemented by views that fetch the table for a flag id and a market id.
 */
package com.evtanix.optimize;

/**
 * Asked to request the money-flow (资金流向) table of a market after the market was switched.
 */
public interface ZjlxListener {

	void requestClassic(int flagId, int marketId);
}
