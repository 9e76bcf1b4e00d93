/*
 * Plain int table read by index; the values are pixels, for example SIZES[11] = 48 for the zoom
 * button.
 */
package com.evtanix.optimize;

/** Pixel sizes of the curve layout: 0 left margin, 3/4/5 text sizes, 6 label row, 11 zoom button, 12/13 symbol. */
public class CurveDimens {
    public static final int[] SIZES = { 60, 10, 10, 16, 18, 16, 20, 8, 8, 8, 8, 48, 40, 30 };
}
