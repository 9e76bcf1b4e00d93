/*
 * Keeps one shared AccountManager that caches the XiNan account record, its sponsor record and up
 * to two services for the trade account. load reads the account by the saved user name and then
 * reads the services; getUserInfo and wrapTask call load when nothing is cached yet, and reset
 * drops everything. All back-end calls go through request, which returns null on any failure, so
 * callers see null records or null services rather than exceptions.
 */
package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * XiNan (金点子) account of the trade-logged-in user: account record and services, read from the
 * XiNan back-end (http.base + /jdz/...) for the trade account, kept until reset() (log-out).
 */
public class AccountManager {

	/** 升级要求的最低总资产（元） */
	public static double minUpgradeAsset = 100000;

	private static AccountManager instance;

	private AccountInfo2 userInfo;
	private AccountInfo2 secondaryInfo;
	private AccountInfo2 tertiaryInfo;
	/**
	 * Two slots; loadServices fills them from the first two entries of the answer and ignores any
	 * others.
	 */
	private final JdzServiceInfo[] services = new JdzServiceInfo[2];

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public static JdzServiceInfo[] getServices() {
		// Returns the live array, so later loads and reset show through it.
		return getInstance().services;
	}

	public static String url(String path) {
		return ServerSettings.httpBase() + "/jdz/" + path;
	}

	public static String enc(String s) {
		try {
			// A null becomes "", so the query reads "account=" instead of failing.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** GET on the XiNan back-end, the answer as JSON; null when unreachable or not JSON. */
	public static JSONObject request(String pathAndQuery) {
		String text = AppUtils.requestUrl(url(pathAndQuery));
		try {
			// No answer from requestUrl and text that is not a JSON object both give null; only
			// the parse failure is logged.
			return text == null ? null : new JSONObject(text);
		} catch (Exception e) {
			Logger.error("AccountManager", pathAndQuery + ": " + e.getMessage());
			return null;
		}
	}

	public static boolean isTradeLogin() {
		BaseComponentManager m = DataCenter.getManager();
		ComponentContainer c = m == null ? null : m.getModuleG();
		// Also false while no manager or trade module is set.
		return c != null && c.isLogin();
	}

	/** 资金账号：当前交易登录的账号，未登录为null */
	public String getFundAccount() {
		if (!isTradeLogin()) {
			return null;
		}
		String name = DataCenter.getManager().getModuleG().getSavedUserName();
		// Logged in without a saved name gives "", which load still uses as the account.
		return name == null ? "" : name;
	}

	/** 未登录交易账户时需先登录 */
	public boolean isLoginRequired() {
		return !isTradeLogin();
	}

	/** 开户人信息; loads it first when logged in and not yet read (the network part runs on the pool). */
	public AccountInfo2 getUserInfo() {
		if (userInfo == null && isTradeLogin()) {
			// On the main thread the load runs on the pool and the caller waits at most five
			// seconds. On timeout or failure the error is logged and whatever userInfo holds is
			// returned, possibly null, while the pool task may still set it later.
			if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
				try {
					Future<?> f = ThreadPool.getExecutor().submit(new Runnable() {
						public void run() {
							load();
						}
					});
					f.get(5, TimeUnit.SECONDS);
				} catch (Exception e) {
					Logger.error("AccountManager", "load: " + e);
				}
			} else {
				load();
			}
		}
		return userInfo;
	}

	public AccountInfo2 getAccountInfo() {
		return getUserInfo();
	}

	/** 已开通的资讯栏目代码（账户记录的 permissions），未读到账户时为null */
	public PermissionInfo getPermissionInfo() {
		// Uses only what is already loaded; unlike getUserInfo, it never starts a load.
		JSONArray a = userInfo == null ? null : userInfo.getData().optJSONArray("permissions");
		if (a == null) {
			return null;
		}
		String[] codes = new String[a.length()];
		for (int i = 0; i < codes.length; i++) {
			// optString turns a non-string entry into its text.
			codes[i] = a.optString(i);
		}
		return new PermissionInfo(codes);
	}

	public AccountInfo2 getSecondaryInfo() {
		return secondaryInfo;
	}

	public AccountInfo2 getTertiaryInfo() {
		return tertiaryInfo;
	}

	/** Reads account and services again (needs a trade login). */
	public synchronized boolean load() {
		String account = getFundAccount();
		if (account == null) {
			return false;
		}
		JSONObject a = request("account?account=" + enc(account));
		if (a == null) {
			return false;
		}
		userInfo = new AccountInfo2(a);
		JSONObject sponsor = a.optJSONObject("sponsor");
		// Without a sponsor object the secondary record is the user's own; the tertiary record is
		// always the user's own.
		secondaryInfo = sponsor == null ? userInfo : new AccountInfo2(sponsor);
		tertiaryInfo = userInfo;
		// Services are read only after the account answered; a failed account read returns false
		// and keeps the earlier records and services.
		loadServices(account);
		return true;
	}

	public synchronized void loadServices(String account) {
		JSONObject s = request("services?account=" + enc(account));
		JSONArray list = s == null ? null : s.optJSONArray("services");
		// Every slot is rewritten, so a failed or short answer sets the missing slots to null
		// instead of keeping old ones.
		for (int i = 0; i < services.length; i++) {
			JSONObject o = list == null ? null : list.optJSONObject(i);
			services[i] = o == null ? null : new JdzServiceInfo(o);
		}
	}

	/** 退出登录：丢弃账户信息 */
	public synchronized void reset() {
		userInfo = null;
		secondaryInfo = null;
		tertiaryInfo = null;
		services[0] = null;
		services[1] = null;
	}

	/** The task runs after the account is read (when logged in and not yet read). */
	public Runnable wrapTask(final Runnable task) {
		return new Runnable() {
			public void run() {
				// Checked when the task runs, not when it is wrapped, and the task runs whether or
				// not the load succeeded.
				if (userInfo == null && isTradeLogin()) {
					load();
				}
				task.run();
			}
		};
	}
}
