/*
 * Interface that gives stock info by id and actions by function id, and checks whether an account
 * is the current one.
 */
package com.evtanix.optimize;

/**
 * Source of stock data and function actions handed to AppHolder.init.
 */
public interface StockDataSource {

    StockInfo2 getStockInfo(int cid);

    /** The action registered for a function id (an ActionCallback), or null. */
    Object getAction(int functionId);

    boolean isCurrentAccount(String account);
}
