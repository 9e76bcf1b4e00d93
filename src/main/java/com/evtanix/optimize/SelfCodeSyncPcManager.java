/*
 * Singleton that hands out the self-stock table's column ids and their display names, which pair
 * up by index.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * The columns of the self-stock quote table (page 1264), in request order ("columnorder="). The
 * market type column 34338 is stored per stock as a setting; the code column comes last, as the
 * rows' key.
 */
public final class SelfCodeSyncPcManager {

	private static final int[] COLUMN_IDS = { 55, 10, 34818, 34820, 13, 34338, 4 };
	/**
	 * COLUMN_NAMES[i] labels COLUMN_IDS[i]; both arrays must keep the same length and order.
	 */
	private static final String[] COLUMN_NAMES = { "\u540d\u79f0", "\u73b0\u4ef7", "\u6da8\u5e45", "\u6da8\u8dcc",
			"\u6210\u4ea4\u91cf", "\u5e02\u573a", "\u4ee3\u7801" };
	private static SelfCodeSyncPcManager instance;

	private SelfCodeSyncPcManager() {
	}

	/**
	 * Synchronized so that two threads asking at once still get one instance.
	 */
	public static synchronized SelfCodeSyncPcManager getInstance(Context context) {
		if (instance == null) {
			instance = new SelfCodeSyncPcManager();
		}
		return instance;
	}

	public int[] getColumnIds() {
		// Returns a copy, so callers cannot change the shared column order.
		return COLUMN_IDS.clone();
	}

	public String[] getColumnNames() {
		return COLUMN_NAMES.clone();
	}
}
