/*
 * Two callbacks: one for each added or removed stock code, and one after a sync succeeds.
 */
package com.evtanix.optimize;

/**
 * Listener of the self-stock (自选) list, registered through AppHolder.addListener.
 */
public interface PageView {

	void selfStockChange(boolean isAdd, String stockCode);

	void syncSelfStockSuccess();
}
