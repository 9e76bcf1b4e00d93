/*
 * Wraps the supplied table without copying it; getValues hands back that same table instance.
 */
package com.evtanix.optimize;

import java.util.Hashtable;

/** Base columns of an indicator (Hashtable of data id to double[]). */
public class CurveBaseData {
    private final Hashtable values;

    public CurveBaseData(Hashtable values) {
        this.values = values;
    }
    public Hashtable getValues() { return values; }
}
