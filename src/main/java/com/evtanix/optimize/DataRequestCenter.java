/*
 * Process-wide map from URL to KlineData. Every method locks the one instance, so worker and UI
 * threads can share it.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/** Answers of the HTTP indicator data requests, kept by URL until the curve page is removed. */
public class DataRequestCenter {
    private static DataRequestCenter instance;
    private final HashMap<String, KlineData> answers = new HashMap<String, KlineData>();

    public static synchronized DataRequestCenter getInstance() {
        // Created lazily on first call; the synchronized getter keeps a second instance from being
        // made.
        if (instance == null) {
            instance = new DataRequestCenter();
        }
        return instance;
    }
    /**
     * An unknown URL gives null, and put on an existing URL replaces its data.
     */
    public synchronized KlineData get(String url) { return answers.get(url); }
    public synchronized void put(String url, KlineData data) { answers.put(url, data); }
    public synchronized void release() { answers.clear(); }
}
