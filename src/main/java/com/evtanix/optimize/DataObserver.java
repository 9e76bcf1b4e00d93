/*
 * Single callback with no arguments, so observers must fetch any changed data themselves.
 */
package com.evtanix.optimize;

public interface DataObserver {
    void onDataUpdated();
}
