/*
 * SIZES is the same array instance as CurveDimens.SIZES, so writes through either show in both.
 */
package com.evtanix.optimize;

/** Sizes used by curve items; same table as CurveDimens. */
public class CurveConstants {
    public static final int[] SIZES = CurveDimens.SIZES;
}
