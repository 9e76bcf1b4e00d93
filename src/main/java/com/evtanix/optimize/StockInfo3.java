/*
 * Subclass that also fills market and marketOrder at construction; pinyin stays null.
 */
package com.evtanix.optimize;

/**
 * A stock a charged function (tech blueprint) is opened with: code, name,
 * market text and a market order.
 */
public class StockInfo3 extends StockInfo2 {

    private static final long serialVersionUID = 1L;

    /**
     * Takes the code before the name, the reverse of StockInfo2's constructor.
     */
    public StockInfo3(String stockCode, String stockName, String market, int marketOrder) {
        super(stockName, stockCode);
        this.market = market;
        this.marketOrder = marketOrder;
    }
}
