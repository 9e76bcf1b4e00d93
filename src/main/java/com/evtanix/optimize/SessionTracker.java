/*
 * Singleton that records when the current session started.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * Tracks the current usage session of the app: when it started.
 * AppHolder.restoreDefaults starts a new session.
 */
public class SessionTracker {

    private static SessionTracker instance;

    /**
     * The first getInstance call sets this time.
     */
    private long startTime = System.currentTimeMillis();

    private SessionTracker() {
    }

    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public void reset() {
        // Replaces the start time with the current wall-clock time.
        startTime = System.currentTimeMillis();
    }
}
