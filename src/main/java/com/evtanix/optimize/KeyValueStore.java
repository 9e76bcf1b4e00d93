/*
 * Keeps two string maps. store parses "key=value" text into one and putFallback fills the other.
 * lookup and getFallback each read only their own map, so lookup never answers from the fallback
 * map.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/**
 * In-memory key-value store: stored keys map to their values, and a fallback
 * value answers for keys the settings do not hold.
 */
public class KeyValueStore {

    private final HashMap<String, String> values = new HashMap<String, String>();
    private final HashMap<String, String> fallbacks = new HashMap<String, String>();

    /** Stores "key=value" (or a bare key with an empty value). */
    public void store(String entry) {
        if (entry == null) {
            return;
        }
        // Splits at the first '=', so "a=b=c" stores key "a" with value "b=c", and "=x" stores the
        // empty key. A repeated key replaces the earlier value.
        int pos = entry.indexOf('=');
        if (pos < 0) {
            values.put(entry, "");
        } else {
            values.put(entry.substring(0, pos), entry.substring(pos + 1));
        }
    }

    public String lookup(String key) {
        return values.get(key);
    }

    public void putFallback(String key, String value) {
        fallbacks.put(key, value);
    }

    public String getFallback(String key) {
        return fallbacks.get(key);
    }

    public void clear() {
        values.clear();
        fallbacks.clear();
    }
}
