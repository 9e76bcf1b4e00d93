/*
 * Two axis directions, horizontal and vertical, with no other values.
 */
package com.evtanix.optimize;

public enum AxisOrientation { HORIZONTAL, VERTICAL }
