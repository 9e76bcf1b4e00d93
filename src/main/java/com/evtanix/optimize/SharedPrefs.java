/*
 * Reads common request parameters from preferences, using a per-user file when a user id is given
 * and the shared file as a fallback.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

/**
 * The common request parameters kept in preferences (qsid = broker id, for = platform tag ...).
 * Built from a context it reads the shared file; built from a user id it reads that user's file.
 */
public class SharedPrefs {

	public static final String FILE_NAME = "_sp_common_params";

	private final SharedPreferences prefs;

	public SharedPrefs(Context context) {
		// Bound to the shared file, so the fallback in getString rereads the same file.
		prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public SharedPrefs(String userId) {
		// A null or empty id uses the shared file; id "42" uses "_sp_common_params_42".
		String name = userId == null || userId.length() == 0 ? FILE_NAME : FILE_NAME + "_" + userId;
		prefs = HexinApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The user's own value, or the shared one when the user has none; null when neither exists. */
	public String getString(String key) {
		String value = prefs.getString(key, null);
		if (value == null) {
			// Looked up only when the first file has no value for the key.
			value = HexinApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
					.getString(key, null);
		}
		return value;
	}

	public String getValue(String key) {
		// Same as getString.
		return getString(key);
	}
}
