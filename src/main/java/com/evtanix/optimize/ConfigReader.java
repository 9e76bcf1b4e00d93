/*
 * Loads the flags once, in the constructor, into a Properties table and answers integer lookups
 * from it. A missing asset leaves the table empty, so every lookup returns its default.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Feature flags read from a settings file shipped with the app in assets
 * (key=value lines). 10000 means "on"; a missing or malformed value reads as
 * the caller's default.
 */
public class ConfigReader {

    public static final String FILE = "feature_flags.properties";

    private final Properties values = new Properties();

    public ConfigReader(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(FILE);
            // A read failure is only logged, and whatever was already read is kept.
            values.load(in);
        } catch (IOException e) {
            Logger.error("ConfigReader", "no " + FILE + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    // Close errors are ignored, because the values are already loaded.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public int getInt(String key, int defaultValue) {
        String value = values.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 10000 " reads as 10000, while a non-number such as "on" returns
            // the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
