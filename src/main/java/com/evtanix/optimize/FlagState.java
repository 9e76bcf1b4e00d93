/*
 * Process-wide static flag, false at start; any code may read or set it directly.
 */
package com.evtanix.optimize;

/** Whether the ex-right flag indicator (7005) is currently shown. */
public class FlagState {
    public static boolean enabled = false;
}
