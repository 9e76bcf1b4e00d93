package com.evtanix.optimize;

/** Something a graph draws over its lines (e.g. the x-axis mark row); positioned by the graph. */
public class CurveOverlay extends CurveComponent {
}
