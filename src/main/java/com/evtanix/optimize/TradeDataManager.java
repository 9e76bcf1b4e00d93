package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.android.component.CapitalStockListTable;
import com.evtanix.android.component.MyTradeCapitalYK;
import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.android.component.MyTradeCaptialZijinFenBu;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.DecimalFormat;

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
	/** today's profit as a percent of yesterday's assets, as the 今日盈亏 line shows it */
	public String todayRatio;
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
		todayRatio = null;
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
			prefs(context).edit().putString("account", getAccountId()).commit();
		} else {
			prefs(context).edit().remove("account").commit();
		}
	}

	public void setVirtual(Context context, boolean virtual) {
		virtualMode = virtual;
		prefs(context).edit().putBoolean("virtual", virtual).commit();
	}

	// ---- capital pages (trade-capital): views fed with the computed figures, bound account ----
	public MyTradeCapitalYK ykView;
	public MyTradeCaptial captialView;
	public MyTradeCaptialZijinFenBu zijinFenBuView;
	public CapitalStockListTable stockListTable;

	private String accountId;
	private String userSid;
	private String selectedCode;
	private long lastRefreshTime;
	private Context appContext;
	/** code -> {latest price, previous close} from the quotes of the held stocks. */
	private final HashMap prices = new HashMap();

	/** The account the capital pages show: "-1" = simulated (hand-recorded holdings), else the user sid. */
	public String getAccountId() {
		if (accountId == null && appContext != null) {
			accountId = getStoredAccount(appContext);
		}
		return accountId;
	}

	public void saveAccountId(Context context, String id) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		accountId = id;
		if (id == null) {
			prefs(context).edit().remove("account").commit();
		} else {
			prefs(context).edit().putString("account", id).commit();
		}
	}

	public void setUserSid(String sid) {
		userSid = sid;
	}

	public String getUserSid() {
		return userSid;
	}

	/** Capital update time, epoch millis as text. */
	public void storeValue(Context context, String millis) {
		PreferenceHelper.putString(context, "_sp_trade_capital", "mycapital_updatetime", millis);
	}

	public String loadUpdateTime(Context context) {
		return PreferenceHelper.getString(context, "_sp_trade_capital", "mycapital_updatetime");
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	/** Sync of the bound account: its capital and holdings are fetched again from the trade server. */
	public void refreshAccount() {
		loginState = "-1";
		if (captialView != null) {
			captialView.requestWeituoChicang();
		}
	}

	/** Adds a held stock or replaces the one with the same code; true when the code is new. */
	public boolean addStock(ChicangItem item) {
		if (item == null || item.stockCode == null || item.stockCode.trim().length() == 0) {
			return false;
		}
		String code = item.stockCode.trim();
		boolean added = !codeList.contains(code);
		if (added) {
			codeList.add(code);
		}
		stockMap.put(code, item);
		return added;
	}

	/**
	 * Upload text of the holdings settings (2254/1310): account, left money and "code,volume,price"
	 * per stock; null without an account. tempCode becomes the holdings line, which ends in "="
	 * when nothing is held.
	 */
	public String getCurrentCode() {
		String account = getAccountId();
		if (account == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer("chicang=");
		for (int i = 0; i < codeList.size(); i++) {
			ChicangItem item = (ChicangItem) stockMap.get(codeList.get(i));
			sb.append(i > 0 ? ";" : "").append(item.stockCode.trim()).append(',').append(item.volume).append(',')
					.append(item.price);
		}
		tempCode = sb.toString();
		Object money = settings.get(keys[1]);
		return "op=post\r\naccount=" + account + "\r\nleftmoney=" + (money == null ? "0" : money) + "\r\n" + tempCode;
	}

	public void setSelectedCode(String code) {
		selectedCode = code;
	}

	/** Keeps the last uploaded holdings line with the stored account. */
	public void saveData() {
		if (appContext != null) {
			prefs(appContext).edit().putString("selected", selectedCode).commit();
		}
	}

	/**
	 * Answers for the capital card: capital (page 1807: usable funds 36625), holdings (1808 from the
	 * trade server, 1310 from the server's record, with its left money as extra 36625) and quotes of
	 * the held stocks (1269). Figures are recomputed and shown after each.
	 */
	public synchronized void handleEvent(ComponentEvent2 event) {
		ConnectionEvent t = (ConnectionEvent) event;
		int page = t.getPageId();
		if (page == 1807) {
			String[] cash = t.getData(36625);
			if (cash != null && cash.length > 0) {
				settings.put(keys[1], cash[0]);
			}
		} else if (page == 1808 || page == 1310) {
			codeList.clear();
			stockMap.clear();
			Object money = t.getValue(36625);
			if (page == 1310 && money != null) {
				settings.put(keys[1], money.toString());
			}
			String[] codes = t.getData(2102), names = t.getData(2103), vols = t.getData(2117), costs = t.getData(2122);
			for (int i = 0; codes != null && i < t.getRowCount(); i++) {
				ChicangItem item = new ChicangItem(this);
				item.stockCode = codes[i];
				item.stockName = names == null ? "" : names[i];
				item.volume = vols == null ? "0" : vols[i];
				item.price = costs == null ? "0" : costs[i];
				addStock(item);
				if (captialView != null) {
					captialView.requesthangqing(item.stockCode);
				}
			}
			lastRefreshTime = System.currentTimeMillis();
			if (captialView != null) {
				storeValue(captialView.getContext(), String.valueOf(lastRefreshTime));
			}
		} else if (page == 1269) {
			Object code = t.getValue(4);
			String[] now = t.getData(10), prev = t.getData(34312);
			if (code != null && now != null && now.length > 0) {
				prices.put(code.toString().trim(), new double[] { parse(now[0]), prev == null ? parse(now[0]) : parse(prev[0]) });
			}
		}
		loginState = "1";
		showFigures();
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Total market value = sum of volume x latest price (cost price until a quote came), profit =
	 * sum of volume x (price - cost), total assets = left money + market value, today's profit =
	 * sum of volume x (price - previous close). The profit percent (of the cost) is kept in
	 * accountKey for the PK page.
	 */
	public synchronized void showFigures() {
		double cash = parse(settings.get(keys[1]) == null ? "0" : settings.get(keys[1]).toString());
		double mv = 0, profit = 0, cost = 0, today = 0;
		ArrayList rows = new ArrayList();
		String[] labels = new String[codeList.size() + 1];
		String[] values = new String[codeList.size() + 1];
		DecimalFormat f = new DecimalFormat("0.00");
		for (int i = 0; i < codeList.size(); i++) {
			ChicangItem item = (ChicangItem) stockMap.get(codeList.get(i));
			double[] p = (double[]) prices.get(item.stockCode.trim());
			double price = p == null ? item.getPrice() : p[0];
			double v = item.getVolume() * price, pl = item.getVolume() * (price - item.getPrice());
			mv += v;
			profit += pl;
			cost += item.getVolume() * item.getPrice();
			today += p == null ? 0 : item.getVolume() * (p[0] - p[1]);
			labels[i + 1] = item.stockName;
			values[i + 1] = f.format(v);
			rows.add(new String[] { item.stockName, item.stockCode, item.volume, f.format(v), f.format(pl) });
		}
		labels[0] = "可用资金";
		values[0] = f.format(cash);
		double total = cash + mv;
		accountKey = f.format(cost > 0 ? profit / cost * 100 : 0);
		if (captialView != null) {
			captialView.notifySetZongzicanData(f.format(total));
			captialView.notifySetZJYEData(f.format(cash));
			captialView.notifySetZongshizhiData(f.format(mv));
			captialView.notifySetZongyingkuiData(f.format(profit));
			Hashtable ratio = new Hashtable();
			ratio.put(Integer.valueOf(R.id.totallosewinbi_value), accountKey + "%");
			captialView.notifySetData(ratio);
		}
		todayRatio = f.format(total - today > 0 ? today / (total - today) * 100 : 0);
		if (ykView != null) {
			ykView.notifySetJRYKData(f.format(today), todayRatio + "%");
			if (lastRefreshTime > 0) {
				ykView.notifyUpdateTimeChange(String.valueOf(lastRefreshTime));
			}
			if ("-1".equals(getAccountId())) {
				ykView.notifyHiddleByVIRTUALACCOUNT();
			}
		}
		if (zijinFenBuView != null) {
			if (total > 0) {
				zijinFenBuView.notifyDataChange(new String[][] { labels, values });
			} else {
				zijinFenBuView.clearPieView();
			}
			if (lastRefreshTime > 0) {
				zijinFenBuView.notifyUpdateTimeChange(String.valueOf(lastRefreshTime));
			}
			if ("-1".equals(getAccountId())) {
				zijinFenBuView.notifyHiddleByVIRTUALACCOUNT();
			}
		}
		if (stockListTable != null) {
			stockListTable.notifyDataChange(rows);
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
