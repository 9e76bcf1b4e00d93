/*
 * Fetch for the customer-service page: requests the account's rows and turns each JSON item into a
 * {name, value} pair. It then posts either the rows (what 1) or an error text (what 2) to the
 * page's handler.
 */
package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import com.evtanix.android.component.xinan.JDZKhfwXiNan;

/** Loads the account's customer-service rows ({name, value}) from /jdz/khfw. */
public class KhfwDataTask implements Runnable {

	private final JDZKhfwXiNan view;

	public KhfwDataTask(JDZKhfwXiNan view, Object unused) {
		this.view = view;
	}

	@Override
	public void run() {
		String account = AccountManager.getInstance().getFundAccount();
		// A missing fund account is sent as an empty parameter rather than as "null".
		JSONObject o = AccountManager.request("khfw?account=" + AccountManager.enc(account == null ? "" : account));
		JSONArray a = o == null ? null : o.optJSONArray("items");
		if (a == null) {
			// A null answer shows the generic unknown-error text. An answer without "items" shows
			// its "message", which optString gives as "" when absent.
			JDZKhfwXiNan.getHandler(view).obtainMessage(2, o == null ? JDZKhfwXiNan.getUnknownError()
					: o.optString("message")).sendToTarget();
			return;
		}
		ArrayList rows = new ArrayList();
		for (int i = 0; i < a.length(); i++) {
			// optString yields "" for a missing name or value, so {"name":"Fax"} becomes {"Fax",
			// ""}.
			rows.add(new String[] {a.optJSONObject(i).optString("name"), a.optJSONObject(i).optString("value")});
		}
		JDZKhfwXiNan.getHandler(view).obtainMessage(1, rows).sendToTarget();
	}
}
