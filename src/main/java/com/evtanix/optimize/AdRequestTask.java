/*
 * Fetches the image ad list with a blocking GET. Each element of the JSON array maps imgurl and
 * jumpurl onto a DefaultImageItem. Every path ends in exactly one message to the handler, so the
 * receiver stops waiting on both success and failure.
 */
package com.evtanix.optimize;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the XiNan ad list on a pool thread and hands it to the pager's handler: what 1 with the
 * list of DefaultImageItems, what 0 when the fetch failed. url is the list URL, or an ad position
 * id that is looked up under the finance back-end.
 */
public class AdRequestTask implements Runnable {

	private final Handler handler;
	private final String url;

	public AdRequestTask(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		// Anything not starting with "http" is taken as a position id, e.g. "12" becomes httpBase
		// + "/finance/ads?position=12". Addresses starting with "https" pass through unchanged as
		// well.
		String target = url.startsWith("http") ? url : ServerSettings.httpBase() + "/finance/ads?position=" + url;
		try {
			HttpResponse response = HttpClient.get(target, null, true);
			// No answer, no body, or a status outside 200 to 299 (code / 100 != 2) counts as a
			// failure.
			if (response == null || response.code / 100 != 2 || response.contentBytes == null) {
				handler.obtainMessage(0).sendToTarget();
				return;
			}
			JSONArray array = new JSONArray(new String(response.contentBytes, "UTF-8"));
			ArrayList<DefaultImageItem> items = new ArrayList<DefaultImageItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				DefaultImageItem item = new DefaultImageItem();
				item.imageUrl = obj.optString("imgurl", null);
				item.linkUrl = obj.optString("jumpurl", null);
				items.add(item);
			}
			handler.obtainMessage(1, items).sendToTarget();
		} catch (Exception e) {
			Logger.error("AdRequestTask", e.toString());
			handler.obtainMessage(0).sendToTarget();
		}
	}
}
