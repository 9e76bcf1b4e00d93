/*
 * One-method callback that is handed an integer status value.
 */
package com.evtanix.optimize;

/**
 * Receives the app status set through AppHolder.setStatus.
 */
public interface StatusHandler {

    void setStatus(int status);
}
