/*
 * Each call opens the named file in private mode and reads or writes one key; this class keeps no
 * instance of its own. Writers use commit(), so each write completes before it returns and blocks
 * the calling thread. The other names forward to the same writers: putValue, saveInt, saveLong and
 * saveString go to putInt, putLong and putString, and saveBoolean goes to setBoolean.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to named SharedPreferences files: (context, file name, key[, value]).
 */
public class PreferenceHelper {

	/**
	 * getSharedPreferences returns the same object for a file name within the process, so after
	 * the first load, repeated calls do not reread the file.
	 */
	private static SharedPreferences prefs(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
		return prefs(context, fileName).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String fileName, String key, int defValue) {
		return prefs(context, fileName).getInt(key, defValue);
	}

	/** 0 when nothing was saved. */
	public static Long getLong(Context context, String fileName, String key) {
		// Returns a boxed Long that is never null, so a stored zero cannot be told apart from a
		// missing key; a key holding another type makes getLong throw ClassCastException.
		return prefs(context, fileName).getLong(key, 0L);
	}

	/** null when nothing was saved. */
	public static String getString(Context context, String fileName, String key) {
		// A key stored with a non-string type makes getString throw ClassCastException instead of
		// returning null.
		return prefs(context, fileName).getString(key, null);
	}

	public static void putInt(Context context, String fileName, String key, int value) {
		prefs(context, fileName).edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String fileName, String key, long value) {
		prefs(context, fileName).edit().putLong(key, value).commit();
	}

	public static void putString(Context context, String fileName, String key, String value) {
		prefs(context, fileName).edit().putString(key, value).commit();
	}

	public static void putValue(Context context, String fileName, String key, int value) {
		putInt(context, fileName, key, value);
	}

	public static void putValue(Context context, String fileName, String key, String value) {
		putString(context, fileName, key, value);
	}

	public static void setBoolean(Context context, String fileName, String key, boolean value) {
		prefs(context, fileName).edit().putBoolean(key, value).commit();
	}

	public static void saveBoolean(Context context, String fileName, String key, boolean value) {
		setBoolean(context, fileName, key, value);
	}

	public static void saveInt(Context context, String fileName, String key, int value) {
		putInt(context, fileName, key, value);
	}

	public static void saveLong(Context context, String fileName, String key, long value) {
		putLong(context, fileName, key, value);
	}

	public static void saveString(Context context, String fileName, String key, String value) {
		putString(context, fileName, key, value);
	}
}
