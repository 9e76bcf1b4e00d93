package com.evtanix.optimize;

/** Page parameter of a service row: the level name without the trailing "&gt;". */
public class JdzServiceHelper {

	public static String getServiceParam(String text) {
		if (text == null) {
			return "";
		}
		// Only one trailing character is removed: "Gold>" gives "Gold", "a>>" gives "a>", and null
		// gives "".
		return text.endsWith(">") ? text.substring(0, text.length() - 1) : text;
	}
}
