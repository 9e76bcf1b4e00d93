/*
 * Receives the StockInfo2 of a stock chosen from a holdings list.
 */
package com.evtanix.optimize;

/** Told when a stock is picked from a holdings list. */
public interface StockSelectListener {

	void notifySelectStock(StockInfo2 stock);
}
