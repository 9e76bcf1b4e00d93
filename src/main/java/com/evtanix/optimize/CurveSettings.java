/*
 * Holds two ints that default to 5 and 10; getQuanType and getFuquanType read the same field.
 */
package com.evtanix.optimize;

/** Curve settings of the user: default period and adjust (fuquan) type. */
public class CurveSettings {
    private int period = 5;
    private int quanType = 10;

    public int getPeriod() { return period; }
    public void setPeriod(int p) { period = p; }
    public int getQuanType() { return quanType; }
    public int getFuquanType() { return quanType; }
    public void setQuanType(int q) { quanType = q; }
}
