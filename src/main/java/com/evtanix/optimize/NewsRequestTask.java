/*
 * Requests one page of 金点子 news for the given codes and reports it to a Handler as a message.
 * parse can also be used on its own for /jdz/list answers.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads 金点子 news (ChildItem list) of one or more column codes from /jdz/news and sends it to the
 * handler: what 1, arg1 = group position, arg2 = list view id, obj = ArrayList; what -1 on failure.
 */
public class NewsRequestTask implements Runnable {

	private final int groupPosition;
	private final String codes;
	private final int pageCount;
	private final int pageNo;
	private final int listViewId;
	private final Handler handler;

	public NewsRequestTask(String codes, Handler handler) {
		// Short form: group 0, 10 items, page 1 and list view id 0.
		this(0, codes, 10, 1, 0, handler);
	}

	public NewsRequestTask(int groupPosition, String codes, int pageCount, int pageNo, int listViewId,
			Handler handler) {
		this.groupPosition = groupPosition;
		this.codes = codes;
		this.pageCount = pageCount;
		this.pageNo = pageNo;
		this.listViewId = listViewId;
		this.handler = handler;
	}

	/** The items of a /jdz/news or /jdz/list answer ({items:[{id,title,time,code}]}); null if none. */
	public static ArrayList parse(JSONObject o) {
		// A null answer, or one without an items array, gives null, which run reports as what -1.
		// An empty array gives an empty list and what 1.
		JSONArray a = o == null ? null : o.optJSONArray("items");
		if (a == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < a.length(); i++) {
			JSONObject it = a.optJSONObject(i);
			ChildItem c = new ChildItem();
			// Missing fields become empty strings or 0 through the opt getters.
			c.id = it.optString("id");
			c.a(it.optString("title"));
			c.a(it.optLong("time"));
			c.forumId = it.optString("code");
			list.add(c);
		}
		return list;
	}

	@Override
	public void run() {
		// The codes pass through AccountManager.enc before going into the query. The request runs
		// even when handler is null, and its result is then dropped.
		ArrayList list = parse(AccountManager.request("news?codes=" + AccountManager.enc(codes)
				+ "&count=" + pageCount + "&page=" + pageNo));
		if (handler == null) {
			return;
		}
		Message m = handler.obtainMessage(list == null ? -1 : 1, groupPosition, listViewId, list);
		handler.sendMessage(m);
	}
}
