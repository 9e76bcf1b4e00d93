/*
 * Declares the stored-account slot: the raw bytes of the stored account answer, and a per-stock
 * settings map that callers read and replace with setStockConfig.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/**
 * Module slot of BaseComponentManager for stored accounts.
 */
public interface AccountStore {

    /** The stored answer of the account query, or null when none is stored (a login is needed). */
    byte[] getResponse();

    /** Trade settings per stock, cached across trade pages. */
    HashMap getStockConfig();

    void setStockConfig(HashMap config);
}
