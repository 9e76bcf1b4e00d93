package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * The trade account's data the capital pages share: login state, the held stock codes and items,
 * the capital settings (keys[1] = money left), the stored account (preferences) and the
 * simulated-account mode. skipSync / reloadOnStart steer the next capital sync after a login.
 */
public class TradeDataManager {

	public static final String[] keys = { "account", "leftmoney", "codes" };

	private static final String PREFS = "trade_data";
	private static TradeDataManager instance;

	public String accountKey;
	public boolean reloadOnStart = true;
	public boolean skipSync;
	public boolean virtualMode;

	private String loginState = "-1";
	private ArrayList codeList = new ArrayList();
	private HashMap stockMap = new HashMap();
	private Hashtable settings = new Hashtable();
	private Hashtable leftMoneySettings = new Hashtable();
	private String tempCode;

	public static synchronized TradeDataManager getInstance() {
		if (instance == null) {
			instance = new TradeDataManager();
		}
		return instance;
	}

	/** Logged in and the holdings are known. */
	public boolean isReady() {
		return "1".equals(loginState) && !codeList.isEmpty();
	}

	public void setLoginState(String state) {
		loginState = state;
	}

	public List getCodeList() {
		return codeList;
	}

	public void setStockList(ArrayList list) {
		codeList = list == null ? new ArrayList() : list;
	}

	public HashMap getStockMap() {
		return stockMap;
	}

	public void setStockMap(HashMap map) {
		stockMap = map == null ? new HashMap() : map;
	}

	/** Removes a code from the held list and remembers it as the code last touched. */
	public void removeStockCode(String code) {
		codeList.remove(code);
		stockMap.remove(code);
		tempCode = code;
	}

	public String getTempCode() {
		return tempCode;
	}

	public Hashtable getSettings() {
		return settings;
	}

	public void setSettings(Hashtable s) {
		settings = s == null ? new Hashtable() : s;
	}

	public Hashtable getLeftMoneySettings() {
		return leftMoneySettings;
	}

	public void setLeftMoneySettings(Hashtable s) {
		leftMoneySettings = s == null ? new Hashtable() : s;
	}

	public void clearStockData() {
		codeList.clear();
		stockMap.clear();
		tempCode = null;
	}

	/** The trade session ended: state and holdings go, the settings stay. */
	public void clearSession() {
		loginState = "-1";
		accountKey = null;
		clearStockData();
	}

	public void reset() {
		clearSession();
		settings.clear();
		leftMoneySettings.clear();
		skipSync = false;
		reloadOnStart = true;
	}

	public boolean hasStoredAccount(Context context) {
		String a = getStoredAccount(context);
		return a != null && a.length() > 0;
	}

	public String getStoredAccount(Context context) {
		return prefs(context).getString("account", null);
	}

	/** Logged in: the current account key is stored; logged out: the stored account is removed. */
	public void setLoggedIn(Context context, boolean loggedIn) {
		loginState = loggedIn ? "1" : "-1";
		if (loggedIn) {
			prefs(context).edit().putString("account", accountKey).commit();
		} else {
			prefs(context).edit().remove("account").commit();
		}
	}

	public void setVirtual(Context context, boolean virtual) {
		virtualMode = virtual;
		prefs(context).edit().putBoolean("virtual", virtual).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
