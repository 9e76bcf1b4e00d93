/*
 * Two methods only: a lookup by key and a readiness test.
 */
package com.evtanix.optimize;

/**
 * App configuration handed to AppHolder.init: named values, ready once loaded.
 */
public interface AppConfig {

    String getValue(String key);

    boolean isReady();
}
