/*
 * Finds the stock recorded as looked at for a function id. It first scans the user settings'
 * looked-stock list for an entry that SyncState.isLooked accepts, parsing each entry's market as
 * an int. If none matches, it builds a StockInfo3 from the string getLookedStockInfo returns, with
 * code and name taken from AppHolder and -1 as the last argument. Returns null when neither source
 * yields a stock.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

public class ChargeFunctionLookup {

    public static StockInfo3 findStockInfo(int functionId) {
        SettingsStore settings = DataCenter.getManager().getSyncState();
        StockInfo3 stockInfo = null;
        ComponentContainer container = AppHolder.getUserSettings();
        if (container != null) {
            ArrayList list = container.getLookedStockList();
            if (list != null) {
                for (Object obj : list) {
                    StockInfo3 candidate = (StockInfo3) obj;
                    // An entry whose market is not numeric is logged and skipped, and the scan
                    // goes on to the next entry.
                    try {
                        if (settings.isLooked(functionId,
                                Integer.parseInt(candidate.market), candidate.stockCode)) {
                            stockInfo = candidate;
                            break;
                        }
                    }
                    catch (NumberFormatException e) {
                        Logger.info("EQChargeFunctionManager",
                                e.getMessage() + " getLookedStockInfo() the market is " + candidate.market);
                    }
                }
            }
        }

        if (stockInfo == null) {
            String lookedStockInfo = settings.getLookedStockInfo(functionId);
            if (lookedStockInfo != null) {
                String stockCode = AppHolder
                        .getStockCode(lookedStockInfo);
                String stockName = AppHolder
                        .getStockName(lookedStockInfo);
                stockInfo = new StockInfo3(lookedStockInfo, stockCode,
                        stockName, -1);
            }
        }
        return stockInfo;
    }
}
