/*
 * Reads server settings from a bundled properties asset, with system properties taking precedence.
 * Loading runs once after a successful read, and later calls reuse the Properties object. httpBase
 * and mapFixedOrigin build on get to send outgoing URLs to the configured base.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's server settings, read once from the shipped asset server.properties (host, quote.port,
 * http.base, soap.url, optional proxy.host/proxy.port). Defaults point at 127.0.0.1.
 */
public class ServerSettings {

	private static final Properties props = new Properties();
	/**
	 * Set only after a successful read, so a failed read is tried again on the next get.
	 */
	private static boolean loaded;

	public static synchronized void load(Context context) {
		// With a null context nothing is loaded and loaded stays false.
		if (loaded || context == null) {
			return;
		}
		try {
			InputStream in = context.getAssets().open("server.properties");
			try {
				props.load(in);
			} finally {
				// The stream is closed even when parsing throws.
				in.close();
			}
			loaded = true;
		} catch (Exception e) {
			Logger.warn("ServerSettings", "server.properties not readable: " + e);
		}
	}

	/** A system property "server.<key>" (set by tests that start the stand-ins on free ports) wins. */
	public static synchronized String get(String key, String def) {
		String override = System.getProperty("server." + key);
		if (override != null) {
			return override;
		}
		if (!loaded) {
			// Lazy load through the application instance, for callers that never called load
			// themselves.
			load(com.evtanix.plat.android.HexinApplication.getInstance());
		}
		return props.getProperty(key, def);
	}

	public static int getInt(String key, int def) {
		try {
			// Surrounding spaces are trimmed; a value such as "abc" gives def.
			return Integer.parseInt(get(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Base URL of the HTTP back-ends, without a trailing slash. */
	public static String httpBase() {
		String base = get("http.base", "http://127.0.0.1:9680");
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	/**
	 * A URL whose origin (host:port) is listed in http.fixed.origins (origins the code names by a
	 * fixed address) is sent to http.base instead; any other URL is returned unchanged.
	 */
	public static String mapFixedOrigin(String url) {
		if (url == null) {
			return null;
		}
		// A comma-separated list; with none configured the split gives one empty entry, which the
		// length check skips.
		for (String origin : get("http.fixed.origins", "").split(",")) {
			String prefix = "http://" + origin.trim();
			if (origin.trim().length() > 0 && url.startsWith(prefix)
					&& (url.length() == prefix.length() || "/?".indexOf(url.charAt(prefix.length())) >= 0)) {
				return httpBase() + url.substring(prefix.length());
			}
		}
		return url;
	}
}
