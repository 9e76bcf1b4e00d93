/*
 * Looks the name up with Resources.getIdentifier, in the drawable type of the application's own
 * package, using the context from HexinApplication.getAppContext.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * Resolves a drawable named in the page configuration to its resource id.
 */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	/** 0 when the name is empty or no drawable has that name. */
	public static int getResId(String name) {
		// Null or empty names return 0 without calling getIdentifier.
		if (name == null || name.length() == 0) {
			return 0;
		}
		Context context = HexinApplication.getAppContext();
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
