/*
 * Holds a single int, 0 until set; nothing limits it to the listed values.
 */
package com.evtanix.optimize;

/** Shared calculation state of the curve configs: 0 normal, 1 cloud data, 2 special tech. */
public class CurveState {
    private int state;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
