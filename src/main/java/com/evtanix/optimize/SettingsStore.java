/*
 * Interface for storage that records which stock a charged function was viewed with.
 */
package com.evtanix.optimize;

/**
 * Local storage of which stock a charged function (tech blueprint) was looked at with.
 */
public interface SettingsStore {

    String getLookedStockInfo(int functionId);

    boolean isLooked(int functionId, int market, String code);
}
