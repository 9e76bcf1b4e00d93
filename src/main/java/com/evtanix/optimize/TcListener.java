/*
 * Callback for a market switch in a market table's title list.
 */
package com.evtanix.optimize;

/**
 * Told when the market of a market table was switched from the title list; marketId -1 means
 * the choice was handled locally and no request was sent.
 */
public interface TcListener {

	void onMarketChanged(int marketId, String marketName, String tag);
}
