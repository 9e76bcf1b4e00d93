/*
 * Loads the remembered trade logins from private preferences once per process and keeps them in
 * memory, newest first. The list is written back only when persist is called, while
 * saveAccountIndex writes its value at once. The current login is stored as its index in the list,
 * so after a restart it comes back only if it was still in the list when persist ran.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The remembered trade accounts (one per branch and account type), kept in preferences as JSON.
 * The current one is the last saved.
 */
public class WeituoInfoManager {

	private static final String FILE = "weituo_login_info";
	private static WeituoInfoManager instance;

	private final SharedPreferences prefs;
	private final List<LoginInfo> accounts = new ArrayList<LoginInfo>();
	private LoginInfo current;
	/**
	 * Kept apart from the list; -1 when never saved.
	 */
	private int lastAccountIndex;

	private WeituoInfoManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
		lastAccountIndex = prefs.getInt("last_account_index", -1);
		try {
			// A missing key reads as an empty array, and one malformed entry drops the whole list,
			// not just that entry.
			JSONArray a = new JSONArray(prefs.getString("accounts", "[]"));
			for (int i = 0; i < a.length(); i++) {
				accounts.add(fromJson(a.getJSONObject(i)));
			}
		} catch (JSONException e) {
			accounts.clear();
		}
		int cur = prefs.getInt("current", -1);
		// A missing or out-of-range index, such as the -1 written when current was null, leaves no
		// current login.
		current = cur >= 0 && cur < accounts.size() ? accounts.get(cur) : null;
	}

	/**
	 * The context of the first call fixes the preferences; contexts passed later are ignored.
	 */
	public static synchronized WeituoInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeituoInfoManager(context);
		}
		return instance;
	}

	public List<LoginInfo> getAccountList() {
		// Returns the live list, so any change a caller makes is what persist will write.
		return accounts;
	}

	public LoginInfo getCurrentInfo() {
		return current;
	}

	public void setCurrentInfo(LoginInfo info) {
		current = info;
	}

	/** Replaces the entry of the same branch, account type and account, and makes it current. */
	public void saveLoginInfo(LoginInfo info, int yybIndex, int accountTypeIndex) {
		info.yybIndex = yybIndex;
		info.accountTypeIndex = accountTypeIndex;
		for (int i = 0; i < accounts.size(); i++) {
			LoginInfo o = accounts.get(i);
			if (o.yybIndex == yybIndex && o.accountTypeIndex == accountTypeIndex
					&& o.account.equals(info.account)) {
				// At most one match is removed: saving account 123 again under branch 2, type 0
				// moves it to index 0 instead of adding a copy.
				accounts.remove(i);
				break;
			}
		}
		accounts.add(0, info);
		current = info;
	}

	public void remove(LoginInfo info) {
		accounts.remove(info);
		if (current == info) {
			// When the current login is removed, the newest remaining login takes its place, or
			// null if none is left.
			current = accounts.isEmpty() ? null : accounts.get(0);
		}
	}

	public int getLastAccountIndex() {
		return lastAccountIndex;
	}

	public void saveAccountIndex(int index) {
		lastAccountIndex = index;
		prefs.edit().putInt("last_account_index", index).commit();
	}

	public void persist() {
		JSONArray a = new JSONArray();
		try {
			for (LoginInfo i : accounts) {
				a.put(toJson(i));
			}
		} catch (JSONException e) {
			Logger.error("WeituoInfoManager", e.getMessage());
		}
		// The list and the current index go into one commit, so they are never saved out of step.
		prefs.edit().putString("accounts", a.toString()).putInt("current", accounts.indexOf(current)).commit();
	}

	private static JSONObject toJson(LoginInfo i) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("ra", i.rememberAccount).put("rc", i.rememberComPassword).put("acc", i.account)
				.put("dacc", i.displayAccount).put("cpw", i.comPassword).put("ati", i.accountTypeIndex)
				.put("atn", i.accountTypeName).put("yyb", i.yybName).put("dyyb", i.yybDisplayName)
				.put("yi", i.yybIndex);
		return o;
	}

	private static LoginInfo fromJson(JSONObject o) {
		LoginInfo i = new LoginInfo();
		// Missing keys read as false, an empty string or 0.
		i.rememberAccount = o.optBoolean("ra");
		i.rememberComPassword = o.optBoolean("rc");
		i.account = o.optString("acc");
		i.displayAccount = o.optString("dacc");
		i.comPassword = o.optString("cpw");
		i.accountTypeIndex = o.optInt("ati");
		i.accountTypeName = o.optString("atn");
		i.yybName = o.optString("yyb");
		i.yybDisplayName = o.optString("dyyb");
		i.yybIndex = o.optInt("yi");
		return i;
	}
}
