/*
 * A single callback that receives the StockInfo2 whose prices are to be shown.
 */
package com.evtanix.optimize;

/** Shows the price dialog for a stock. */
public interface PriceDialogListener {
    void showPriceDialog(StockInfo2 stock);
}
