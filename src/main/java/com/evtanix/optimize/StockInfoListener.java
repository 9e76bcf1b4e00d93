/*
 * Callback told the code of a stock whose info changed.
 */
package com.evtanix.optimize;

public interface StockInfoListener {
    void stockInfoChanged(String stockCode);
}
