/*
 * Loads the ad list of a NewsTouTiaoAdsView in two rounds. First the cached text is parsed and
 * delivered, so the pager can fill at once. Then the list URL is fetched. A parsed answer replaces
 * the view's data list, overwrites the cache and is delivered a second time. Both deliveries go as
 * MSG_AD_LIST to the view's progress handler, which passes the list on to the view on the main
 * thread. AdTimeoutTask is posted on the same handler before the fetch and removed after it.
 */
package com.evtanix.optimize;

import android.os.Handler;

import com.evtanix.android.component.NewsTouTiaoAdsView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 头条广告位的加载(线程池里): 先把缓存的广告列表交给页面, 再不走缓存地请求
 * ServerSettings.httpBase()/ads/toutiao, 成功则存缓存(原文)并交给页面。10 秒没有回应由 AdTimeoutTask 中断。
 * 列表是 JSON 数组, 每项 type, startTime, endTime(秒), imageUrl, linkUrl, statisticsId。
 */
public class AdLoadTask implements Runnable {
	private static final long TIMEOUT = 10000;
	private final NewsTouTiaoAdsView view;

	public AdLoadTask(NewsTouTiaoAdsView view) {
		this.view = view;
	}

	public static String getListUrl() {
		return ServerSettings.httpBase() + "/ads/toutiao";
	}

	@Override
	public void run() {
		String cachePath = NewsTouTiaoAdsView.getCachePath(view);
		Object cached = view.readCache(cachePath);
		// Only a cached String is used; any other cached object is ignored. Cached text that fails
		// to parse delivers nothing.
		if (cached instanceof String) {
			deliver(parse((String) cached));
		}
		Handler handler = NewsTouTiaoAdsView.getProgressHandler(view);
		Runnable timeout = NewsTouTiaoAdsView.getTimeoutTask(view);
		// The timeout is armed only when both the handler and the task exist. The same pair check
		// guards its removal after the fetch.
		if (handler != null && timeout != null) {
			handler.postDelayed(timeout, TIMEOUT);
		}
		String text = null;
		try {
			HttpResponse response = NewsTouTiaoAdsView.fetchUrl(view, getListUrl());
			if (response != null && response.inputStream != null) {
				InputStream in = response.inputStream;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// The whole body is collected before decoding, so a multi-byte UTF-8 character
				// split across two chunks stays intact.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				text = out.toString("UTF-8");
			}
		} catch (Exception e) {
			// A failed fetch is only logged. text stays null, and nothing beyond the cached
			// delivery is sent.
			Logger.warn("NewsTouTiaoAdsView", "ad list: " + e);
		}
		if (handler != null && timeout != null) {
			// Removing the timeout once the fetch has returned keeps it from cancelling the
			// scheduled task after this load has finished.
			handler.removeCallbacks(timeout);
		}
		// The raw server text, not a rebuilt list, is written to the cache, so the next run parses
		// exactly what the server sent.
		ArrayList list = text == null ? null : parse(text);
		if (list != null) {
			NewsTouTiaoAdsView.setDataList(view, list);
			view.writeCache(cachePath, text);
			deliver(list);
		}
	}

	private void deliver(ArrayList list) {
		Handler handler = NewsTouTiaoAdsView.getProgressHandler(view);
		if (list != null && handler != null) {
			handler.obtainMessage(AdProgressHandler.MSG_AD_LIST, list).sendToTarget();
		}
	}

	/** null when the text is no JSON array */
	static ArrayList parse(String text) {
		try {
			JSONArray array = new JSONArray(text);
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				NewsAdItem item = new NewsAdItem();
				// optString with a null fallback turns a missing key into null instead of an empty
				// string.
				item.setType(o.optString("type", null));
				item.setStartTime(o.optString("startTime", null));
				item.setEndTime(o.optString("endTime", null));
				item.setImageUrl(o.optString("imageUrl", null));
				item.setLinkUrl(o.optString("linkUrl", null));
				item.setStatisticsId(o.optString("statisticsId", null));
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
