/*
 * buildStatUrl makes the report address that sendStatRequest then fetches, either on the caller's
 * thread or on the thread pool. onEvent only writes to the log, and getLinkType stands alone.
 */
package com.evtanix.optimize;

/**
 * Statistics of the ads: a view (type 1) or a click (type 2) of an ad is reported by fetching a
 * statistics URL; page events are logged. getLinkType classifies an ad's link.
 */
public class AdStatistics {

	private static final String TAG = "AdStatistics";

	public static final int LINK_UNKNOWN = 0;
	public static final int LINK_STOCK = 1;
	public static final int LINK_WEB = 2;
	public static final int LINK_PAGE = 3;

	/** prefix (ending in ? or &) + the ad id and the kind of the report (1 view, 2 click). */
	public static String buildStatUrl(String prefix, String id, int type) {
		if (prefix == null) {
			return null;
		}
		// Picks the separator: "s?" gives "s?id=7&type=1", "s?a=1" gives "s?a=1&id=7&type=1", and
		// "s" gives "s?id=7&type=1". A null id leaves the id value empty, and neither value is
		// URL-encoded.
		String sep = prefix.endsWith("?") || prefix.endsWith("&") ? "" : (prefix.indexOf('?') >= 0 ? "&" : "?");
		return prefix + sep + "id=" + (id == null ? "" : id) + "&type=" + type;
	}

	/** Fetches the URL; the answer is not used. wait=false sends it from a pool thread. */
	public static void sendStatRequest(final String url, boolean wait) {
		if (url == null || url.length() == 0) {
			return;
		}
		Runnable send = new Runnable() {
			@Override
			public void run() {
				AppUtils.requestUrl(url);
			}
		};
		// With wait true, the caller's thread blocks for the whole HTTP request, so that path
		// cannot be used on the main thread.
		if (wait) {
			send.run();
		} else {
			ThreadPool.getInstance().execute(send);
		}
	}

	public static void onEvent(String eventId) {
		Logger.info(TAG, "event " + eventId);
	}

	public static int getLinkType(String url) {
		if (url == null) {
			return LINK_UNKNOWN;
		}
		// The order of the checks matters: a URL carrying both stockcode= and webid= counts as a
		// stock link, and either marker wins over the http prefix test.
		if (url.indexOf("stockcode=") >= 0) {
			return LINK_STOCK;
		}
		if (url.indexOf("webid=") >= 0) {
			return LINK_PAGE;
		}
		return url.startsWith("http") ? LINK_WEB : LINK_UNKNOWN;
	}
}
