/*
 * Hosts a full-screen Browser web view that loads the URL passed in the launching intent's "param"
 * extra, and reacts to cookie refreshes, login and payment results and the back key. onCreate
 * wires the views and calls setupWebView to install the web clients and script bridge. It then
 * loads the start page through loadUrl, which adds extra query parameters only to URLs accepted by
 * isInternalUrl. UI work is posted as numbered messages to the WebViewHandler in handler, and the
 * web clients and handler reach private state through the static accessors at the end. needReload
 * is set before each deliberate load and consumed once by takeNeedReloadOf.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.optimize.ActivityAnimator;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.CookieListener;
import com.evtanix.optimize.DialogUtils;
import com.evtanix.optimize.HexinWebChromeClient;
import com.evtanix.optimize.HexinWebViewClient;
import com.evtanix.optimize.HexinWebViewClientV8;
import com.evtanix.optimize.LoginCallback;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PaySupport;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.UrlIntentHandler;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.UserDataManager;
import com.evtanix.optimize.UserStockManager;
import com.evtanix.optimize.WebViewBackStackClearListener;
import com.evtanix.optimize.WebViewHandler;
import com.evtanix.optimize.WebViewInitializer;
import com.evtanix.optimize.WebViewJsInterface;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * 网页类
 */
public class WebViewActivity extends Activity implements View.OnClickListener,
		CookieListener, LoginCallback {

	private static final String TAG = "WebViewActivity";

	/** WebView控件 */
	private Browser browser;

	/**
	 * Start URL taken from the "param" extra; reloadInitialUrl and a login result with request
	 * code 2 load it again.
	 */
	private String initialUrl;

	/** 页面数据是否已加载完毕 */
	private boolean loaded = true;

	/**
	 * Set just before a deliberate load, then read and cleared by takeNeedReloadOf.
	 */
	private boolean needReload = false;

	private RelativeLayout titleNavi;

	private TextView titleView;

	private Button rightButton;

	/**
	 * These three statics are shared by every instance and are overwritten by initStaticInfo on
	 * each onCreate.
	 */
	public static String appVersion;

	public static String forId;

	public static String qsId;

	/**
	 * Set only when the activity starts on the zone index page; otherwise it stays null and
	 * cookieUpdated never reloads.
	 */
	private String currentCookieUrl;

	/** 页面加载进度条 */
	private ProgressDialog progressDialog = null;

	private Dialog dialog = null;

	/**
	 * Created in onCreate just before the first loadUrl; loadUrl dereferences it for internal
	 * URLs, so internal loads need onCreate to have reached that point.
	 */
	private UrlIntentHandler urlHelper = null;


	/**
	 * 发送刷新Cookie的消息
	 * 
	 * @see com.evtanix.optimize.CookieListener#cookieUpdated(boolean,
	 *      java.lang.String)
	 */
	@Override
	public void cookieUpdated(boolean result, String cookieurl) {
		// A refresh message is posted first, whether the cookie update succeeded or failed.
		sendRefreshMessage();
		if (result) {
			if (this != null) {
				Logger.d(TAG, "WebViewActivity_cookieUpdated");
				// Reloads only while the activity is alive, a cookie URL was recorded and the new
				// one differs; an identical cookie URL leaves the page as is.
				if (!isFinishing() && currentCookieUrl != null
						&& !currentCookieUrl.equals(cookieurl)) {
					needReload = true;
					currentCookieUrl = cookieurl;
					browser.reload();
				}
			}
		} else {
			// 失败
			String msg = getResources().getString(R.string.relogin_notice);
			// A cookie URL containing "uname=mt_" drops the relogin notice, so the login screen
			// opens without a message.
			if (cookieurl.indexOf("uname=mt_") >= 0) {
				msg = null;
			}
			finishWithLogin(true, msg);
		}
	}

	/**
	 * 返回空间首页
	 */
	protected void reloadZoneIndex() {
		sendRefreshMessage();
		// Loads the zone index only when the current URL does not already contain it; getUrl must
		// return non-null here.
		if (browser.getUrl().indexOf(
				getResources().getString(R.string.zone_url_index)) < 0) {
			needReload = true;
			loadUrl(getResources().getString(R.string.zone_url_index));
		}
	}

	/**
	 * 返回初始页
	 */
	protected void reloadInitialUrl() {
		sendRefreshMessage();
		needReload = true;
		loadUrl(initialUrl);
	}

	@Override
	public void notifyPaySuccess() {
		// Loads straight through browser, bypassing loadUrl, so no extra parameters are appended
		// to the zone index URL.
		if (null != browser) {
			browser.loadUrl(getResources().getString(R.string.zone_url_index));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the one startLoginActivity uses, so a finished login reloads the start
		// page.
		if (requestCode == 2) {
			// 登录
			if (this.initialUrl != null) {
				needReload = true;
				loadUrl(initialUrl);
			}
		} else {
			// Every other request code is treated as a payment result carried in the "pay_result"
			// extra.
			String payResponse = null;
			if (data != null) {
				Bundle bundle = data.getExtras();
				payResponse = bundle.getString("pay_result");
				if (payResponse != null) {
					PaySupport.getInstance().showPaySuccessDialog(payResponse, this);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (rightButton == view) {
			// Message 21 is posted before the start page is reloaded.
			handler.obtainMessage(21)
					.sendToTarget();
			reloadInitialUrl();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Below API 14 the window title bar is removed.
		if (Build.VERSION.SDK_INT < 14) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		if (CommunicationService.getInstance() != null) {
			CommunicationService.getInstance().setActivity(this);
		}

		// Registers for cookie updates; onDestroy clears the registration.
		ComponentHost2 host = AppHolder.getContextHolder();
		if (host != null) {
			host.setCookieListener(this);
		}
		setContentView(R.layout.page_webview_activity);
		browser = (Browser) this.findViewById(R.id.browser);
		titleNavi = (RelativeLayout) this
				.findViewById(R.id.webview_title_navi);
		titleView = (TextView) this.findViewById(R.id.webview_title);
		titleView.setTag("0");
		rightButton = (Button) this
				.findViewById(R.id.navi_title_right_button);
		rightButton.setOnClickListener(this);
		// setupWebView needs browser, so it must run after the findViewById calls above.
		setupWebView();
		initStaticInfo();
		ComponentContainer container = AppHolder.getUserSettings();

		if (container != null) {
			container.setWebViewActive(true);
		}
		String url = null;
		Bundle bundle = getIntent().getExtras();
		// Assumes the intent carries extras; the "param" value may be null, in which case loadUrl
		// does nothing.
		url = bundle.getString("param");

		initialUrl = url;
		String cookieUrlString = getString(R.string.zone_url_index);
		// Only a start on the zone index page (case-insensitive match) builds a cookie URL; if it
		// differs from the container's, user data is refreshed.
		if (cookieUrlString != null && cookieUrlString.equalsIgnoreCase(url)) {
			if (container != null) {
				String serverCookieUrl = container.getCookieUrl();
				currentCookieUrl = buildCookieUrl();
				Logger.d("KOP", "currentUrlcookie");
				Logger.d("KOP", "urlcookie");
				if (currentCookieUrl != null
						&& !currentCookieUrl.equalsIgnoreCase(serverCookieUrl)) {
					Logger.d("KOP", "currentUrlcookie load");
					refreshUserData();
				}
			}
		}
		Logger.info(TAG, "onCreate url=" + url);

		// urlHelper has to exist before loadUrl because internal URLs are passed through it.
		urlHelper = new UrlIntentHandler();
		loadUrl(url);

		WebViewInitializer.init(getBaseContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComponentHost2 host = AppHolder.getContextHolder();
		if (host != null) {
			host.setCookieListener((CookieListener) null);
		}
	}

	/**
	 * 返回键退出操作
	 */
	public void goBackOrFinish() {
		String urlString = browser.getUrl();
		boolean isFinish = false;
		// Any URL containing the zone index string counts as home, and back from home finishes the
		// activity.
		if (null != urlString
				&& urlString.indexOf(getResources().getString(
						R.string.zone_url_index)) >= 0) {
			isFinish = true;
		}
		Logger.d(TAG, "WebViewActivity_back, " + "webView.canGoBack()="
				+ browser.canGoBack() + ",url=" + urlString
				+ ",isUserZoneIndexPage=" + isFinish);
		if (browser.canGoBack() && !isFinish) {
			// On the request-error page history jumps two entries back; with three or more
			// entries, e.g. size 3, it lands two back, otherwise the activity finishes.
			if (urlString.indexOf(getResources().getString(
					R.string.webview_requesterror_url)) >= 0) {
				WebBackForwardList wfl = browser.copyBackForwardList();
				if (null != wfl && wfl.getSize() > 2) {
					Logger.d(TAG, "WebViewActivity_back: 2");
					browser.goBackOrForward(-2);
				} else {
					Logger.d(TAG, "WebViewActivity_back: 1");
					finishWithLogin(false, null);
				}
			} else {
				browser.goBack();
			}
		} else {
			finishWithLogin(false, null);
		}
	}

	/**
	 * 加载网页，内部链接附加参数
	 */
	public void loadUrl(String url) {
		// Null URLs are ignored; internal URLs gain parameters from urlHelper; other URLs load
		// unchanged; nothing loads before browser is set.
		if (url != null && isInternalUrl(url)) {
			// 只有内部的连接才加上附属参数
			url = urlHelper.appendParams(url);
			if (null != browser) {
				browser.loadUrl(url);
			}
		} else if (url != null) {
			if (null != browser) {
				browser.loadUrl(url);
			}	
		}
	}

	/**
	 * WebViewActvity直接退出，不回退
	 */
	public void finishWithLogin(boolean bRelogin, String msg) {
		// Before finishing, the service is pointed at the activity held by the context holder
		// instead of this one.
		if (CommunicationService.getInstance() != null) {
			Activity contextActivity = null;
			if (AppHolder.getContextHolder() != null) {
				contextActivity = AppHolder.getContextHolder().getActivity();
			}
			if (null != contextActivity) {
				CommunicationService.getInstance().setActivity(contextActivity);
				// The login screen opens only on relogin requests, only when a context activity
				// exists and only if the login screen is not already on top.
				if (bRelogin
						&& !getTopActivityName().equals(
								".LoginAndRegisterActivity")) {
					startLoginActivity(contextActivity, msg);
				}
			}
		}
		finish();
		// On API 5 and above the exit plays the slide_out_down animation.
		if (Build.VERSION.SDK_INT >= 5) {
			new ActivityAnimator(WebViewActivity.this).overrideTransition(
					this, 0, R.anim.slide_out_down);
		}

	}


	/**
	 * 获取最顶层Activity名称
	 * 
	 * @return
	 */
	public String getTopActivityName() {
		ActivityManager manager = (ActivityManager) (getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE));
		if (null != manager) {
			// Asks for one running task and returns its top activity's short class name, compared
			// by finishWithLogin with ".LoginAndRegisterActivity"; returns null without a manager
			// or task info.
			List<RunningTaskInfo> runningTaskInfos = manager
					.getRunningTasks(1);
			RunningTaskInfo cinfo = null;
			if (null != runningTaskInfos) {
				cinfo = runningTaskInfos.get(0);
			}
			if (null != cinfo) {
				return cinfo.topActivity.getShortClassName();
			}
		}
		return null;
	}

	/**
	 * 是否是内部链接
	 * 
	 * @param url
	 * @return
	 */
	public boolean isInternalUrl(String url) {
		boolean isInternalUrl = false;
		String host = null;
		if (url != null) {
			try {
				// True when the host matches one of three domains or their subdomains, or the URL
				// uses the file protocol; malformed URLs yield false.
				URL parsed = new URL(url);
				host = parsed.getHost();
				if (isHostOf(host, "portal.example")
						|| isHostOf(host, "mirror.example")
						|| isHostOf(host, "vendor.example")) {
					isInternalUrl = true;
				} else {
					if ("file".equalsIgnoreCase(parsed.getProtocol())) {
						isInternalUrl = true;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return isInternalUrl;
	}

	/** Whether host is domain itself or one of its subdomains, in any case. */
	public static boolean isHostOf(String host, String domain) {
		if (host == null) {
			return false;
		}
		String h = host.toLowerCase(Locale.ROOT);
		return h.equals(domain) || h.endsWith("." + domain);
	}

	public void sendRefreshMessage() {
		Message msg = new Message();
		// Message 15 is handled by WebViewHandler.
		msg.what = 15;
		handler.sendMessage(msg);
	}

	/**
	 * 初始化信息
	 */
	private void initStaticInfo() {
		SharedPrefs sharedPrefs = new SharedPrefs(getApplicationContext());
		// The version is a fixed string; the other two come from shared preference keys "for" and
		// "qsid".
		appVersion = "G037.08.11.1.32";
		forId = sharedPrefs.getValue("for");
		qsId = sharedPrefs.getValue("qsid");
	}

	private void setupWebView() {
		if (browser != null) {
			WebSettings webSettings = browser.getSettings();
			// 设置支持JavaScript脚本
			webSettings.setJavaScriptEnabled(true);
			// Page scripts reach WebViewJsInterface under the name "android".
			browser.addJavascriptInterface(new WebViewJsInterface(this),
					"android");
			// Appends a suffix to the default user agent rather than replacing it.
			webSettings.setUserAgentString(webSettings.getUserAgentString()
					+ " " + AppUtils.getUserAgentSuffix(this));
			webSettings.setSupportZoom(false);
			// 字体大小
			if (Build.VERSION.SDK_INT >= 14) {
				// API 14+ uses 110 percent text zoom; older versions use the NORMAL text size.
				webSettings.setTextZoom(110);
			} else {
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			}
			WebViewClient webViewClient = null;
			// API 8+ gets HexinWebViewClientV8, older versions HexinWebViewClient.
			if (Build.VERSION.SDK_INT >= 8) {
				webViewClient = new HexinWebViewClientV8(this);
			} else {
				webViewClient = new HexinWebViewClient(this);
			}
			browser.setWebViewClient(webViewClient);
			WebChromeClient webChromeClient = null;
			webChromeClient = new HexinWebChromeClient(this);
			browser.setWebChromeClient(webChromeClient);

			// 是否显示
			browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			browser.setBackStackClearListener(new WebViewBackStackClearListener(this));
		}
	}

	/**
	 * 构建Cookie
	 * 
	 * @return
	 */
	private String buildCookieUrl() {
		String urlString = null;
		StringBuffer sb = new StringBuffer(
				"https://www.portal.example/docookie.php?");
		UserAccount account = AppHolder.getUserAccount();
		String userName = null;
		String passWord = null;
		// Credentials are read only when the "double_authentication" flag is 0 or 10000; any other
		// value leaves them null and null is returned.
		int identify = AppHolder.getFeatureFlags().getInt(
				"double_authentication", 0);
		// 优先判断双重身份认证及如果某个账号没有设置密码就不传
		if (identify == 0) {
			userName = account.getUserName();
			passWord = account.getPassword();
		} else if (identify == 10000) {
			userName = account.getUserName();
			passWord = account.getPassword();
		}
		if (null == userName || null == passWord) {
			return urlString;
		}
		String signValid = account.getSignValid();
		String sid = account.getSid();
		// Each non-empty value is appended as key=value&, with only the user name URL-encoded as
		// GBK; e.g. user "ab", password "p", sid "s" gives
		// "...docookie.php?uname=ab&passwd=p&sid=s".
		if (userName != null && !"".equals(userName)) {
			String encode = "";
			try {
				encode = URLEncoder.encode(userName, "GBK");
			} catch (UnsupportedEncodingException e) {
			}
			sb.append("uname").append("=").append(encode)
					.append("&");
		}

		if (passWord != null && !"".equals(passWord)) {
			sb.append("passwd").append("=").append(passWord)
					.append("&");
		}

		if (signValid != null && !"".equals(signValid)) {
			sb.append("signvalid").append("=").append(signValid)
					.append("&");
		}

		if (sid != null && !"".equals(sid)) {
			sb.append("sid").append("=").append(sid);
		}
		return sb.toString();
	}

	private void refreshUserData() {
		UserDataManager.getInstance().refresh();
	}

	private void startLoginActivity(Activity contextActivity, String msg) {
		Intent intent = new Intent(contextActivity, LoginAndRegisterActivity.class);
		// Results with request code 2 go to contextActivity, so this activity's onActivityResult
		// sees them only when it is that activity.
		intent.putExtra("animation", false);
		intent.putExtra("relogin_notice", msg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		contextActivity.startActivityForResult(intent, 2);
	}

	@Override
	protected void onStart() {
		Logger.info(TAG, "WebViewActivity -> onStart ->  ");
		// The service is marked foreground before super.onStart runs.
		CommunicationService tmp = CommunicationService.getInstance();
		if (null != tmp) {
			tmp.setInBackground(false);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the web-view-active flag set in onCreate, and dismisses any open dialog.
		ComponentContainer container = AppHolder.getUserSettings();
		if (container != null) {
			container.setWebViewActive(false);
		}
		DialogUtils.dismiss(dialog);
	}

	@Override
	protected void onUserLeaveHint() {

		((HexinApplication) getApplication()).handleUserLeaveHint();

		CommunicationService tmp = CommunicationService
				.getInstance();
		if (null != tmp) {
			// Marks the service as in background when the user leaves.
			tmp.setInBackground(true);
		}
		Logger.info(TAG, "WebViewActivity -> onUserLeaveHint==================");
		super.onUserLeaveHint();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandleKey = false;
		CbasReporter cbasReporter = AppHolder.getCbasReporter();
		if (cbasReporter != null) {
			// Menu, back and search keys are reported with codes 2, 1 and 0 under "2054" before
			// handling.
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				cbasReporter.reportKeyEvent(2, "2054");
				break;
			case KeyEvent.KEYCODE_BACK:
				cbasReporter.reportKeyEvent(1, "2054");
				break;
			case KeyEvent.KEYCODE_SEARCH:
				cbasReporter.reportKeyEvent(0, "2054");
				break;
			default:
				break;
			}
		}
		// Back is always consumed here; goBackOrFinish decides between history navigation and
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();// 处理返回键事件
			isHandleKey = true;
		}
		return isHandleKey ? true : super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The stock manager pauses and resumes with this activity.
		if (UserStockManager.getInstance() != null) {
			UserStockManager.getInstance().pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserStockManager.getInstance() != null) {
			UserStockManager.getInstance().resume(this);
		}
	}

	/**
	 * 获取标题栏的字
	 * 
	 * @return
	 */
	private String getTitleText() {
		// Keeps the trimmed text before the first "-", then "--", then en dash; e.g. "Quotes -
		// Zone" becomes "Quotes"; a null title stays null.
		String title = browser.getTitle();
		if (title != null) {
			String[] titles = title.split("-");
			if (titles.length >= 1) {
				title = titles[0].trim();
			}
		}
		if (title != null) {
			String[] titles = title.split("--");
			if (titles.length >= 1) {
				title = titles[0].trim();
			}
		}

		if (title != null) {
			String[] titles = title.split("–");
			if (titles.length >= 1) {
				title = titles[0].trim();
			}
		}
		return title;
	}

	private void reloadIfNeeded() {
		// Posts a refresh only while the page is marked not loaded through setLoadedOf.
		if (!loaded) {
			sendRefreshMessage();
		}
	}

	private void sendProgressMessage(String bodyTxt, String title) {
		Message msg = new Message();
		// The bundle carries the title argument under the key "progressDialigBody"; message 13
		// goes to WebViewHandler.
		Bundle progressDialigBody = new Bundle();
		progressDialigBody.putString("progressDialigBody",
				title);
		msg.setData(progressDialigBody);
		msg.what = 13;
		handler.sendMessage(msg);
	}

	private void handleJsCall(String method, String[] args, Object retObj) {
		// Substring matches, so one method name can trigger several branches in order.
		if(method.indexOf("close_window")>=0){
			// 跳转空间首页
			reloadZoneIndex();
		}
		if(method.indexOf("docookie")>=0){
			String msg = getResources().getString(R.string.relogin_notice);
			finishWithLogin(true, msg);
		}
		if(method.indexOf("changeUser")>=0){
			startLoginActivity(this, null);
		}
	}

	/**
	 * Created during construction, before onCreate, with this activity as its target.
	 */
	public Handler handler = new WebViewHandler(this);

	/**
	 * Static accessors let the web clients, the script bridge and the handler reach private state.
	 */
	public static Browser getBrowserOf(WebViewActivity a) {
		return a.browser;
	}

	public static UrlIntentHandler getUrlHelperOf(WebViewActivity a) {
		return a.urlHelper;
	}

	public static void setLoadedOf(WebViewActivity a, boolean loaded) {
		a.loaded = loaded;
	}

	/** True once: a reload was asked for, so the page history before it is dropped. */
	public static boolean takeNeedReloadOf(WebViewActivity a) {
		// Returns the flag and clears it, so a second call returns false until the next deliberate
		// load.
		boolean need = a.needReload;
		a.needReload = false;
		return need;
	}

	public static void updateTitleOf(WebViewActivity a) {
		// Needs titleView, so it is only usable after onCreate.
		a.titleView.setText(a.getTitleText());
	}

	public static ProgressDialog getProgressDialogOf(WebViewActivity a) {
		return a.progressDialog;
	}

	public static void setProgressDialogOf(WebViewActivity a, ProgressDialog dialog) {
		a.progressDialog = dialog;
	}

	public static void invokeSendProgressMessage(WebViewActivity a, String body, String title) {
		a.sendProgressMessage(body, title);
	}

	public static void invokeReloadIfNeeded(WebViewActivity a) {
		a.reloadIfNeeded();
	}

	public static void invokeHandleJsCall(WebViewActivity a, String method, String[] args, Object ret) {
		a.handleJsCall(method, args, ret);
	}


}
