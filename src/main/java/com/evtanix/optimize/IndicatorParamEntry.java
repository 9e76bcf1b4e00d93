/*
 * Holds an indicator name and its parameter map in final fields; the map itself stays mutable and
 * is shared with the caller, not copied.
 */
package com.evtanix.optimize;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One technical indicator by its fenxi name (e.g. "MACD", "KDJ_CLOUD") with its
 * parameters, param key to decimal value string.
 */
public class IndicatorParamEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final HashMap params;

    public IndicatorParamEntry(String name, HashMap params) {
        this.name = name;
        // A null map is replaced by an empty one, so getParams never returns null.
        this.params = params != null ? params : new HashMap();
    }

    public String getName() {
        return name;
    }

    public HashMap getParams() {
        return params;
    }
}
