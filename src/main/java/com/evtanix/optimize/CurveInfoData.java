/*
 * Plain holder of a stock code and a count.
 */
package com.evtanix.optimize;

/** Info of one stock in the curve data cache. */
public class CurveInfoData {
    public String code;
    public int count;
}
