/*
 * Abstract maker of QuoteData by id; subclasses get the user info source fetched at construction.
 */
package com.evtanix.optimize;

/**
 * 用于统一制造QuoteData
 */
public abstract class QuoteProvider {

    protected StockDataSource stockDataSource;

    public QuoteProvider() {
        stockDataSource = DataCenter.getManager().getUserInfo();
    }

    public abstract QuoteData getQuote(int quoteId);
}
