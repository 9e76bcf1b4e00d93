/*
 * Immutable holder set once in the constructor. It carries the indicator base data, the number of
 * bars received and an untyped head packet, read back through getters only.
 */
package com.evtanix.optimize;

import java.util.Hashtable;

/** Indicator base data fetched over HTTP: columns by data id, the head packet and the bar count. */
public class KlineData {
    private final CurveBaseData baseData;
    private final int receivedTotalCount;
    private final Object headData;

    public KlineData(CurveBaseData baseData, int receivedTotalCount, Object headData) {
        this.baseData = baseData;
        this.receivedTotalCount = receivedTotalCount;
        this.headData = headData;
    }
    public CurveBaseData getBaseData() { return baseData; }
    public int getReceivedTotalCount() { return receivedTotalCount; }
    public Object getHeadData() { return headData; }
}
