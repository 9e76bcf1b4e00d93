package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.component.xinan.JDZFxntyksqXiNan;

/** Loads the first-level branch list (/jdz/branches) for the 体验申请 page. */
public class FxntyksqDataTask implements Runnable {

	/** One level's branches: ids and names in the same order. */
	public static class Branches {
		public int level;
		public List ids = new ArrayList();
		public List names = new ArrayList();
	}

	protected final JDZFxntyksqXiNan view;

	public FxntyksqDataTask(JDZFxntyksqXiNan view, Object unused) {
		this.view = view;
	}

	protected void load(int level, String parent) {
		JSONObject o = AccountManager.request("branches?parent=" + AccountManager.enc(parent));
		JSONArray a = o == null ? null : o.optJSONArray("items");
		if (a == null) {
			JDZFxntyksqXiNan.getHandler(view).obtainMessage(3, "营业部列表获取失败，请重试").sendToTarget();
			return;
		}
		Branches b = new Branches();
		b.level = level;
		for (int i = 0; i < a.length(); i++) {
			b.ids.add(a.optJSONObject(i).optString("id"));
			b.names.add(a.optJSONObject(i).optString("name"));
		}
		JDZFxntyksqXiNan.getHandler(view).obtainMessage(5, b).sendToTarget();
	}

	/** Id of the chosen row (position 0 is 请选择). */
	protected static String chosen(List ids, int position) {
		return ids != null && position > 0 && position <= ids.size() ? (String) ids.get(position - 1) : "";
	}

	@Override
	public void run() {
		load(1, "");
	}
}
