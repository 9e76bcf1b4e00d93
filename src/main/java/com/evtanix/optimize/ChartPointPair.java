/*
 * The fields are static, so every chart shares one pair, and it must be set right before each
 * segment is drawn.
 */
package com.evtanix.optimize;

/**
 * The two mapped y values of the line segment ChartView draws next (null = no value), shared by
 * all charts.
 */
public class ChartPointPair {

	public static Float startValue;
	public static Float endValue;
}
