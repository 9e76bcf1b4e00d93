/*
 * Serializable stock record with public fields. The constructor sets only the name and the code,
 * so market and pinyin start null and marketOrder starts at 0 until a caller or subclass sets
 * them.
 */
package com.evtanix.optimize;

import java.io.Serializable;

/**
 * A stock: code and name, with its market, pinyin and market order when known.
 */
public class StockInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public String stockCode;
    public String stockName;
    public String market;
    public String pinyin;
    public int marketOrder;

    public StockInfo2(String stockName, String stockCode) {
        this.stockName = stockName;
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }
}
