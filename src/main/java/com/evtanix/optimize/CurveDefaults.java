/*
 * Read by position: index 0 is the period and index 1 is the zoom index.
 */
package com.evtanix.optimize;

/** Defaults of the landscape K-line page: period (5 = day) and zoom index. */
public class CurveDefaults {
    public static final int[] CURVE_DATA = { 5, 4 };
}
