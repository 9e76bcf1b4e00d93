/*
 * Queries on indicator ids: hidden or locked checks, the ids filtered per stock and tech set, and
 * membership in an array.
 */
package com.evtanix.optimize;

/** Which indicator ids a stock may show. */
public interface StockFilter {
    boolean isHidden(int id);
    boolean isLocked(int id);
    int[] getFilteredIds(String stockCode, int techSet);
    boolean contains(int[] ids, int id);
}
