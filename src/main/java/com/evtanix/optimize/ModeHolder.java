/*
 * Holds one public, mutable int mode, starting at 0.
 */
package com.evtanix.optimize;

public class ModeHolder {
    public int mode = 0;
}
