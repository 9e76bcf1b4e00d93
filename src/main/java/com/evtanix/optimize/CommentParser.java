/*
 * Turns JSON text into the comment page's data: the post array becomes a CommentDataModel, and one
 * comment page becomes a post's comments with each nickname colored. Results come back as return
 * values; JSON errors are logged and turned into null or code 2.
 */
package com.evtanix.optimize;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热帖和评论的JSON。帖子：首页热帖数组（name/content/time/num/position，pid缺省为数组序号）；
 * 评论：{errorCode, errorMsg, result:{total, list:[{id, nickname, content, ctime}]}}
 */
public class CommentParser {

	/** type 0: 首页热帖数组，按position排序（同首页节点的顺序）；出错或为空时返回null */
	public static CommentDataModel parseDataModel(int type, String json) {
		// Only type 0 is handled; any other type, null or empty text gives null.
		if (type != 0 || json == null || "".equals(json)) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			ArrayList objs = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				// put returns the same object, so each object keeps its own pid or gets its array
				// index, e.g. a third object without pid gets pid 2.
				objs.add(array.getJSONObject(i).put("pid", array.getJSONObject(i).optInt("pid", i)));
			}
			// A missing position counts as 0; Collections.sort is stable, so equal positions keep
			// their array order.
			Collections.sort(objs, new Comparator() {
				public int compare(Object a, Object b) {
					return ((JSONObject) a).optInt("position") - ((JSONObject) b).optInt("position");
				}
			});
			CommentDataModel model = new CommentDataModel();
			for (int i = 0; i < objs.size(); i++) {
				JSONObject obj = (JSONObject) objs.get(i);
				model.addPost(new CommentPost(obj.getInt("pid"), obj.optString("name"), obj.optString("content"),
						obj.optLong("time"), obj.optString("num")));
			}
			// An empty array also gives null.
			return model.getCount() == 0 ? null : model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 把一页评论加到pid的帖子后面。0 成功；2 服务器错误或JSON错误；-8 加载更多时没有新评论。
	 */
	public static int parseComments(CommentDataModel model, int pid, String json) {
		// An unknown pid or a missing model is reported as code 2, like a server error.
		CommentPost post = model == null ? null : model.getPost(pid);
		if (post == null) {
			return 2;
		}
		try {
			JSONObject root = new JSONObject(json);
			// A missing errorCode defaults to -1 and counts as an error.
			if (root.optInt("errorCode", -1) != 0) {
				return 2;
			}
			JSONObject result = root.getJSONObject("result");
			JSONArray list = result.getJSONArray("list");
			// The mark is taken after the error checks, so a failed answer leaves the previous
			// mark in place.
			post.markLoaded();
			// An empty page after earlier comments means the end: total is pinned to the loaded
			// count, so hasMore turns false. An empty first page falls through and keeps the
			// server total.
			if (list.length() == 0 && post.getLoadedCount() > 0) {
				post.setTotal(post.getLoadedCount());
				return -8;
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject c = list.getJSONObject(i);
				String nick = c.optString("nickname");
				// The text is the nickname, a full-width colon, then the content; the color span
				// covers only the nickname.
				SpannableStringBuilder text = new SpannableStringBuilder(nick).append("：").append(c.optString("content"));
				text.setSpan(new ForegroundColorSpan(0xff2b90ee), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				post.addComment(c.optInt("id"), text);
			}
			// Without a total, the loaded count is used, so hasMore becomes false.
			post.setTotal(result.optInt("total", post.getLoadedCount()));
			return 0;
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
	}
}
