/*
 * TechUnit built with a given zoom index already set.
 */
package com.evtanix.optimize;

/** Indicator unit of the landscape K-line page. */
public class TechCurveUnit extends TechUnit {
    public TechCurveUnit(int zoomIndex) {
        setZoomIndex(zoomIndex);
    }
}
