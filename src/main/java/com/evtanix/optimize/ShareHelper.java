/*
 * Lazily created singleton that opens the open-account URL in an outside app and reports to the
 * callback whether that worked.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;


/** Opens the broker's open-account page in an outside app and reports to its callback. */
public class ShareHelper {

	private static ShareHelper instance;

	private final Context context;
	/**
	 * Only one callback is held; each setCallback replaces the last.
	 */
	private ShareCallback callback;

	private ShareHelper(Context context) {
		this.context = context;
	}

	public static synchronized ShareHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold a page.
			instance = new ShareHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	public void show() {
		boolean opened = false;
		try {
			// The URL is httpBase plus "/kaihu", so it follows the configured server.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerSettings.httpBase() + "/kaihu"));
			// Needed because an application context, not an activity, starts the activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			opened = true;
		} catch (Exception e) {
			Logger.error("ShareHelper", String.valueOf(e));
		}
		// Without a callback the result is dropped.
		if (callback != null) {
			callback.onResult(opened);
		}
	}
}
