/*
 * Routes URLs raised by a WebView to the right client action: dialing, mail, SMS, protocol
 * dispatch, watchlist edits, app launch or download, payment SDKs, notification settings, or plain
 * page loads. shouldOverrideUrl and shouldOverrideUrlWithName run dispatchUrl first, and only when
 * it reports the URL as unhandled do they load it through loadPageUrl, which appends tracking
 * parameters for recognised hosts. onLoadResourceInBrowser runs a shorter chain of the same
 * predicates without any page loading. Several handlers answer the page by calling a JavaScript
 * function through loadUrl, and the callback name, close request and SDK callback state are kept
 * in instance fields for the host activity to read after a call returns.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 处理WebView中的url跳转及客户端协议
 */
public class UrlIntentHandler {

	/**
	 * Set only by handleClose; the host reads it through getCloseRequested and must reset it
	 * through setCloseRequested, since nothing here clears it.
	 */
	private boolean isCloseWindow = false;
	/**
	 * Set to true by handleSdkCheck when the payment app is installed; cleared only through
	 * setCallbackRequested.
	 */
	private boolean isCallback = false;
	/**
	 * Shared by replyStatus, replyChannelId and handleClose, so it holds whichever of them ran
	 * last.
	 */
	public String callbackName;// 回调函数名称
	/**
	 * Written only by handleSdkCheck, from the text after the last "callback=".
	 */
	private String jsCallback;// 查询是否存在回调函数

	private PaySupport sdkHelper = PaySupport.getInstance();

	public static String appVersion = "G037.08.11.1.32";
	/**
	 * Read once in the static block below and appended by addCommonParams to URLs that lack a
	 * "for=" parameter.
	 */
	public static String forParam = "";
	public static String qsidParam = "";
	
	static {
		// Runs once at class load, so the application instance must already exist, and later
		// preference changes are not seen unless these public fields are reassigned.
		SharedPrefs prefs = new SharedPrefs(HexinApplication.getInstance());
		forParam = prefs.getValue("for");
		qsidParam = prefs.getValue("qsid");
	}

	/**
	 * Callers route only URLs containing "client.html?action=addselfstock" here, which guarantees
	 * the indexOf below finds "action=" and never returns -1.
	 */
	private void addSelfStock(String url) {
		String param = url.substring(url.indexOf("action="));
		String[] params = AppUtils.split(param, "^");
		// If no "stockcode" piece is present the code stays null and is still passed on; with
		// duplicates the last one wins.
		String stockcode = null;
		for (String p : params) {
			if (p.startsWith("stockcode")) {
				stockcode = extractValue("stockcode", p);
			}
		}
		// A false result from the add request is reported to the user with the "already added"
		// message.
		if (!AppHolder.requestAddStock(2205, -1, stockcode,
				AppHolder.lookupValue(stockcode))) {
			ToastBuilder.makeText(HexinApplication.getInstance(), HexinApplication
					.getInstance().getResources().getString(R.string.tip_add_selfstock_repeat),
					2000, 0).show();
		}
	}

	/**
	 * 资讯url的判断，通过配置项“is_news_test_url” 控制正式url或测试url
	 */
	private boolean isNewsUrl(String url) {
		// With flag "is_news_test_url" set to 1 an extra test host also counts as a news URL; a
		// missing reader or any other value uses only the live host.
		ConfigReader configReader = AppHolder.getFeatureFlags();
		if (configReader != null
				&& configReader.getInt("is_news_test_url", 0) == 1) {// 测试模式

			return url.indexOf("testm.10jqka.com.cn/mobile/info") >= 0
					|| url.indexOf("news.10jqka.com.cn") >= 0;
		} else {// 正常模式
			return url.indexOf("news.10jqka.com.cn") >= 0;
		}
	}

	private ApkDownloadInfo buildRecord(String recordType, String tel,
			String key) {
		// The second field of the record is whatever AppUtils.getFileName derives from recordType,
		// despite the local name.
		String deviceId = AppUtils.getFileName(recordType);
		ApkDownloadInfo record = AppUtils.createDownloadInfo(recordType, deviceId,
				tel, key);
		return record;
	}

	private String extractValue(String keyPrefix, String parameter) {
		// Skips the key and the single separator after it, so ("stockcode", "stockcode=abc") gives
		// "abc"; a parameter equal to the bare key would throw.
		return parameter.substring(keyPrefix.length() + 1);
	}

	private void showSdcardDialog(Context context) {
		if (context != null) {
			AlertDialog ad = new AlertDialog.Builder(context).setMessage(
					context.getResources().getString(R.string.needSdcard))
					.setTitle(
							context.getResources()
									.getString(R.string.notice)).setNeutralButton(
							R.string.label_ok_key, null).create();
			ad.show();
		}
	}

	private void handleSms(View view, String url) {
		try {
			// Splits the whole URL on "^", so keys are matched only by prefix; for duplicates the
			// last match wins.
			String params[] = AppUtils.split(url, "^");
			String tel = null;
			String message = null;
			String msptype = null;
			String recordKey = null;
			for (String p : params) {
				if (p.startsWith("receiver")) {
					tel = extractValue("receiver", p);
				} else if (p.startsWith("content")) {
					message = extractValue("content", p);
				} else if (p.startsWith("type")) {
					msptype = extractValue("type", p);
				}
			}
			// Only the three known carrier type values produce a report key; any other type still
			// sends the SMS but reports nothing.
			if (msptype != null && !"".equals(msptype)) {
				if ("ChinaMobile".equalsIgnoreCase(msptype)) {// 移动代码serialno=smsregister.yidong
					recordKey = "smsregister.yidong";
				} else if ("ChinaTelecom".equalsIgnoreCase(msptype)) {// 电信serialno=smsregister.dianxin
					recordKey = "smsregister.dianxin";
				} else if ("ChinaUnicom".equalsIgnoreCase(msptype)) {// 联通serialno=smsregister.liantong
					recordKey = "smsregister.liantong";
				}
			}
			// The SMS composer starts only when both receiver and content were found and some app
			// can take ACTION_SENDTO; otherwise nothing is shown.
			if (tel != null && message != null && view != null) {
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri
						.parse("sms:" + tel));
				sendIntent.putExtra("sms_body", message);
				if (sendIntent.resolveActivity(view.getContext()
						.getPackageManager()) != null) {
					view.getContext().startActivity(sendIntent);
				}
			}
			CbasReporter dm = AppHolder.getCbasReporter();
			// Reporting runs independently of the SMS branch, so a known carrier type is reported
			// even when no composer was started.
			if (dm != null && recordKey != null) {
				dm.report(recordKey, 1, CbasReporter.getDefaultExtra());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void replyStatus(WebView view, String url) {
		if (view != null) {
			StringBuffer sb = new StringBuffer("javascript:");
			// The callback name is the text after the last "callback=", including anything that
			// follows it in the URL.
			String[] courls = AppUtils.split(url, "callback=");
			if (courls != null) {
				callbackName = courls[courls.length - 1];
			}
			ComponentContainer userSettings = AppHolder.getUserSettings();
			String status = "close";
			String selection = "cfxf";
			if (userSettings != null) {
				// Notify status 2 means closed, matching what handleOpenOrClose stores for
				// "close"; without user settings the page is told "close".
				if (userSettings.getNotifyStatus() == 2) {
					status = "close";
				} else {
					status = "open";
				}
			}
			sb.append(callbackName).append("('").append(selection).append("','").append(
					status).append("')");
			view.loadUrl(sb.toString());
		}
	}
	/**
	 * 软件分享
	 */
	private void shareText(String subject, String content, Context context) {
		// Returns silently when either value is missing, which happens when softshare omits a
		// parameter or gives one containing extra "=".
		if(subject == null || content == null) {
			return;
		}
		Intent intent=new Intent(Intent.ACTION_SEND);     
		intent.setType("text/plain"); // 纯文本
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);   
		intent.putExtra(Intent.EXTRA_TEXT, content);      
		context.startActivity(intent);
	}
	
	private void handleSoftShare(String event, String[] params, Context context) {
		// A single event string can match both checks, so cache flushing and sharing are not
		// exclusive.
		if(event.indexOf("refresh_passport") >= 0) {
			AppHolder.flushCache();
		}
		if(event.indexOf("softshare") >= 0 && params != null) {
			HashMap<String, String> arguments = new HashMap<String, String>();
			for (int i = 0; i < params.length; i++) {
				// Only pairs that split into exactly two parts are kept: "subject=Hi" is kept,
				// while "content=a=b" or "content" is dropped and the share is skipped.
				String[] temp = (params[i]).split("=");
				if (temp.length == 2) {
					arguments.put(temp[0], temp[1]);
				}
			}
			
			String subject = arguments.get("subject");
			String content = arguments.get("content");
			shareText(subject, content, context);
		}
	}

	/**
	 * push通知打开关闭
	 */
	private void handleOpenOrClose(String url) {
		String[] opencloses = AppUtils.split(url, "select=");
		String status = "close";
		// Takes the text after the last "select=", defaulting to "close"; any value containing
		// "close" maps to 2, everything else to 1.
		if (opencloses != null && opencloses.length > 1) {
			status = opencloses[opencloses.length - 1];
		}
		ComponentContainer userSettings = AppHolder.getUserSettings();

		if (userSettings != null) {
			int setSatus = 2;
			if (status.contains("close")) {
				setSatus = 2;
			} else {
				setSatus = 1;
			}

			// The new status is written through CurveDataManager, but only when user settings
			// exist.
			CurveDataManager.getInstance().setNotifyStatus(setSatus);
		}
	}

	private boolean handleAlixLogin(Context context, String url,
			LoginCallback callback, Handler mainHandler) {
		boolean isHandleUrl = true;
		// Returns false only for a pay-table URL when the version check passes, which lets the
		// WebView load that page; every other case counts as handled.
		if (sdkHelper.isPayTableUrl(url)) {
			if (sdkHelper.checkAppVersion(context) == true) {
				isHandleUrl = false;
			}
		} else {
			if (mainHandler != null)
				sdkHelper.startAlipayOperation(url, context, callback, mainHandler);
		}
		return isHandleUrl;
	}

	private boolean finishIfNotHexin(Context context, String url, String platform) {
		// Always reports the URL as handled; the current activity is finished only when the link
		// was handled and the context is not a Hexin activity.
		if (LinkUtils.handleClientLink(url, platform) && !(context instanceof Hexin)) {
			((Activity) context).finish();
		}
		return true;
	}

	private boolean dispatchUrl(WebView view, String url, LoginCallback callback, ProtocolCallback protocolCallback, Activity context,
			Handler mainHandler, String platform) {
		// The order of the checks matters: isClientUrl matches any "client.html" URL, so the
		// specific client actions must be tested before it.
		boolean urlHandled = true;// 标志该url是否已经处理了
		if (isTelUrl(url)) {
			dialPhone(context, url);
		} else if (isMailtoUrl(url)) {
			sendMail(context, url);
		} else if (isEqHexinUrl(url)) {
			handleHexinProtocol(url, context, protocolCallback);
		} else if (isSmsUrl(url)) {
			handleSms(view, url);
		} else if (isGoBackUrl(url)) {// 返回上级页面，不刷新页面,可以针对嵌套页面的返回
			if (view != null) {
				view.goBack();
			}
		} else if (isAddSelfStockUrl(url)) {// 增加自选股
			addSelfStock(url);
		} else if (isGetSelfStockUrl(url)) {
			replyStockCodes(view, url);
		} else if (isJumpApplicationUrl(url)) {// 打开或下载应用
			openOrInstallApp(context, url);
		} else if (isTellClientUrl(url)) {
			handleIndicatorParam(url);
		} else if (isStockUrl(url)) {
			handleClose(url);// 关闭窗口
		} else if (isWebIdUrl(url)) {
			finishIfNotHexin(context, url, platform);
		} else if (isAlixUrl(url)) {
			// 支付宝快捷支付
			urlHandled = handleAlixLogin(context, url, callback, mainHandler);
		} else if (isUnionUrl(url)) {// UNIONPAY
			if (context != null && !context.isFinishing()) {
				sdkHelper.startUnpayOperation(url, context, mainHandler);
			}
		} else if (isNotifyOpenOrCloseUrl(url)) {
			handleOpenOrClose(url);
		} else if (isClientUrl(url)) {
			LinkUtils.handleClientLink(url, platform);
		} else if (isGetChannelUrl(url)) {// 获取渠道号
			replyChannelId(view, url);
		} else {// 该部分处理非hexin类型URL
			// With a non-null URL, http(s) URLs leave urlHandled false so the caller loads them.
			// Every other URL counts as handled, and startIntentUrl is tried for it only when the
			// view is non-null and shown; whether that launch succeeded does not change the
			// result.
			if ((view == null || url == null
					|| (view.isShown() || isHttpUrl(url))
							&& !startIntentUrl(view.getContext(), url))
					&& isHttpUrl(url)) {
				urlHandled = false;
			}
		}
		return urlHandled;
	}

	private void replyChannelId(WebView view, String url) {
		if (view != null) {
			String[] courls = AppUtils.split(url, "callback=");
			// Unlike replyStatus, the name is cut at the first "&", so "callback=fn&x=1" yields
			// "fn".
			if (courls != null && courls.length > 0) {
				callbackName = courls[courls.length - 1];
				if (callbackName != null && callbackName.contains("&")) {
					callbackName = callbackName.split("&")[0];
				}
			}
			StringBuffer sb = new StringBuffer("javascript:");
			String channelId = "";
			ComponentHost2 contextHolder = AppHolder.getContextHolder();
			// Without a context holder the page receives an empty channel id.
			if (contextHolder != null) {
				channelId = new SharedPrefs(contextHolder.getActivity()).getValue("channelid");
			}
			sb.append(callbackName).append("('").append(channelId).append("')");
			view.loadUrl(sb.toString());
		}
	}

	/**
	 * Matches any URL containing both "client.html" and "webid", in any order or position.
	 */
	public static boolean isWebIdUrl(String url) {
		if (url != null && url.contains("client.html")
				&& url.indexOf("webid") >= 0) {
			return true;
		}
		return false;
	}

	private void replyStockCodes(WebView view, String url) {
		if (view != null) {
			String param = url.substring(url.indexOf("action="));
			String params[] = AppUtils.split(param, "^");
			String callback = "";
			for (String p : params) {
				if (p.startsWith("callback")) {
					callback = extractValue("callback", p);
				}
			}
			// Only a name shaped like a JavaScript identifier or dotted path, such as "app.cb", is
			// injected; otherwise the page gets no reply.
			if (!callback.matches("[A-Za-z_$][\\w$.]*")) {
				return;
			}
			StringBuffer sb = new StringBuffer("javascript:");
			String[] stockcodes = AppHolder.getStockCodes();
			if (stockcodes != null && stockcodes.length > 0) {
				StringBuffer selfstocks = new StringBuffer();
				for (String stockcode : stockcodes) {
					selfstocks.append(stockcode).append(",");
				}
				String selfstock = selfstocks.toString();
				// Codes are joined with a trailing comma that is then cut off, so ["a","b"]
				// becomes "a,b," and the call is cb('a,b').
				sb.append(callback).append("('").append(
						selfstock.substring(0,
								selfstocks.length() -1)).append("')");
			} else {
				sb.append(callback).append("('')");
			}
			view.loadUrl(sb.toString());
		}
	}

	/**
	 * 判断intent url是否可启动，可启动则启动
	 */
	private boolean startIntentUrl(Context context, String url) {
		// The "http" check also covers "https"; only non-web schemes are parsed as intent URIs.
		if (context != null && url != null && !(url.startsWith("http"))
				&& !(url.startsWith("https"))) {
			Intent intent = null;
			try {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException ex) {
				return false;
			}
			// Adding BROWSABLE and clearing the component and selector limits the launch to
			// activities that accept implicit browsable intents.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			if (context.getPackageManager().resolveActivity(intent, 0) != null) {
				intent.setComponent(null);
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * url加载
	 */
	private boolean loadPageUrl(WebView view, String url) {
		boolean urlHandled = true;// 标志该url是否已经处理了
		if (view != null) {
			// A null view is the only case reported as unhandled; a null URL with a view counts as
			// handled without loading anything.
			if (url != null && isHexinHost(url)) {
				view.loadUrl(appendParams(url));
			} else if (url != null) {
				view.loadUrl(url);
			}
		} else {
			urlHandled = false;
		}
		return urlHandled;
	}

	/**
	 * webview中alix sdk支付判断
	 */
	private void handleSdkCheck(Context context, String url) {
		// Only when the payment app is installed are the callback flag and callback name recorded,
		// for the host to read through the getters.
		if (sdkHelper.isAlipayInstalled(context)) {
			isCallback = true;
			String[] courls = AppUtils.split(url, "callback=");
			if (courls != null) {
				jsCallback = courls[courls.length - 1];
			}
		}
	}

	public static boolean isJumpApplicationUrl(String url) {
		if (url != null
				&& (url.contains("Client.html?action=JumpApplication") || url
						.contains("client.html?action=JumpApplication"))) {
			return true;
		}
		return false;
	}

	private boolean isHttpUrl(String url) {
		if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
			return true;
		}
		return false;
	}

	/**
	 * Only records the request and the callback name; closing the window is left to whoever reads
	 * getCloseRequested.
	 */
	private void handleClose(String url) {
		isCloseWindow = true;
		String[] courls = AppUtils.split(url, "callback=");
		if (courls != null) {
			callbackName = courls[courls.length - 1];
		}
	}

	private void handleIndicatorParam(String url) {
		UserAccount userAccount = AppHolder.getUserAccount();
		if (userAccount != null) {
			// The first matching substring wins, in the order wr, kdj, rsi, macd, giving indicator
			// types 1 to 4; other values leave the setting unchanged.
			if (url.contains("param=wr")) {
				userAccount.setIndicatorType(1);
			} else if (url.contains("param=kdj")) {
				userAccount.setIndicatorType(2);
			} else if (url.contains("param=rsi")) {
				userAccount.setIndicatorType(3);
			} else if (url.contains("param=macd")) {
				userAccount.setIndicatorType(4);
			}
		}
	}

	/**
	 * 启动系统拨号
	 * 
	 */
	public void dialPhone(Context context, String uri) {
		if (context != null && uri != null && uri.length() > 6) {
			uri = uri.substring(6).trim();
			if (PhoneNumberUtils.isGlobalPhoneNumber(uri)) {
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + uri));
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void sendRecord(ApkDownloadInfo record, Context activity) {
		try {
			ComponentHost2 contextHolder = AppHolder
					.getContextHolder();
			if (contextHolder != null) {
				// A null activity is replaced by the holder's activity; with no holder the record
				// is silently dropped.
				if (activity == null) {
					activity = contextHolder.getActivity();
				}
				// Downloads start directly when AppUtils allows it; otherwise the record is handed
				// to the context holder.
				if (AppUtils.canStartDownload(activity)) {
					AppUtils.startDownload(activity, record);
				} else {
					ComponentHost2 host = AppHolder.getContextHolder();
					if (host != null) {
						host.startDownload(record);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleHexinProtocol(String url, Context context, ProtocolCallback protocolReceiver) {
		String path = "";
		try {
			// The whole URL is decoded before parsing, so encoded separators in the query become
			// real "&" and "=" before the split below.
			URL myurl = new URL(URLDecoder.decode(url, "utf-8"));
			String[] params = null;
			String action = myurl.getPath();
			String query = myurl.getQuery();
			if (action != null && !"".equals(action)) {
				// For the path "/softshare/x" the split gives ["", "softshare", "x"], so the
				// action is "softshare"; a path of "/" leaves no second element and the exception
				// is caught below, so nothing is dispatched.
				String[] temp = action.split("/");
				if (temp != null) {
					path = temp[1];
				}
			}
			if (query != null && !"".equals(query)) {
				params = query.split("&");
			}
			if (protocolReceiver != null) {
				protocolReceiver.dispatchAction(path, params, context);
			}
			// Soft share and passport refresh run after the callback for every protocol URL,
			// whether or not a receiver was given.
			handleSoftShare(path, params, context);
		} catch (MalformedURLException e) {
			Logger.log("HxURLIntent", "Browser_handleHexinProtocal:MalformedURLException:" + e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.log("HxURLIntent", "Browser_handleHexinProtocal:Exception:" + e);
			e.printStackTrace();
		}
	}

	public void handleUrl(String url,LoginCallback loginCallback, ProtocolCallback protocolCallback,Activity context, Handler handler, boolean isAddParam) {
		// With a null view, dispatchUrl leaves http(s) URLs unhandled and loadPageUrl fails, so
		// those URLs fall through to the request message below.
		if(shouldOverrideUrl(null, url,loginCallback, protocolCallback, context, handler,isAddParam)) return;
		ActionRequest requestMsg = new RequestMessage(1, 2710);
		requestMsg.setParam(new RuntimeParam(0, url));
		AppHolder.dispatchAction(requestMsg);
	}

	public void sendRecordIfAvailable(String recordType, String tel,
			String customerKey, Context activity) {
		// A missing SD card path shows a short toast instead of building the record.
		if (AppUtils.getSdcardPath() != null) {
			ApkDownloadInfo record = buildRecord(recordType, tel, customerKey);
			sendRecord(record, activity);
		} else {
			Toast.makeText(activity, R.string.needSdcard, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 构造record
	 */
	public void sendRecordWithFields(String recordType, String tel,
			String customerKey, String deviceId, Context activity) {
		ApkDownloadInfo record = AppUtils.createDownloadInfo(
				recordType, tel, customerKey, deviceId);
		sendRecord(record, activity);
	}

	public void setCloseRequested(boolean requested) {
		isCloseWindow = requested;
	}

	public boolean getCloseRequested() {
		return isCloseWindow;
	}

	public boolean onLoadResourceInBrowser(WebView view, Context context, String url, ProtocolCallback protocolReceiver) {

		// True means the URL matched one of the protocol checks and was consumed; false lets the
		// caller continue with normal loading.
		boolean handleFurther = true;
		if (url != null && context != null) {
			try {
				if (isTelUrl(url)) {
					dialPhone(context, url);
				} else if (isEqHexinUrl(url)) {
					handleHexinProtocol(url, context, protocolReceiver);
				} else if (isWebIdUrl(url)) {
					finishIfNotHexin(context, url, null);
				} else if (isGoBackUrl(url)) {// 返回上级页面，不刷新页面,可以针对嵌套页面的返回
					// A null view throws here, and the catch below turns that into a false result.
					view.goBack();
				} else if (isAddSelfStockUrl(url)) {// 增加自选股

					addSelfStock(url);
				} else if (isGetSelfStockUrl(url)) {
					replyStockCodes(view, url);
				} else if (isGetIsSdkUrl(url)) {
					handleSdkCheck(context, url);
				} else if (isTellClientUrl(url)) {
					handleIndicatorParam(url);
				} else if (isStockUrl(url)) {
					handleClose(url);// 关闭窗口
				} else if (isTellStatusUrl(url)) {
					replyStatus(view, url);
				} else if (isNotifyOpenOrCloseUrl(url)) {
					handleOpenOrClose(url);
				} else if (isGetChannelUrl(url)) {// 获取渠道号
					replyChannelId(view, url);
				} else {// 该部分处理非hexin类型URL
					handleFurther = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleFurther = false;
			}
		} else {
			Logger.log("HxURLIntent",
					"HxURLIntent_onLoadResourceInBrower: view=" + view + ", url="
							+ url);
			handleFurther = false;
		}
		return handleFurther;
	}

	/**
	 * url跳转
	 */
	public boolean shouldOverrideUrl(WebView view, String url, LoginCallback callback, ProtocolCallback protocolCallback, Activity context,
			Handler mainHandler, boolean isAddParam) {
		boolean urlHandled = false;// 标志该url是否已经处理了
		if (url != null && context != null) {
			// The platform name is always null on this path, which matters for isClientUrl and
			// web-id links handed to LinkUtils.
			urlHandled = dispatchUrl(view, url, callback, protocolCallback, context, mainHandler, null);
			if (!urlHandled) {
				// Only URLs left unhandled by dispatchUrl are loaded; the result is false only
				// when neither step could act, such as with a null view.
				urlHandled = loadPageUrl(view, isAddParam ? appendParams(url) : url);
			}
		} else {
			Logger.log("HxURLIntent",
					"HxURLIntent_shouldOverrideUrlLoading: view=" + view + ", url="
							+ url);
		}
		return urlHandled;
	}

	/**
	 * url跳转，无法在webview中加载时转发给客户端页面
	 */
	public boolean shouldOverrideUrlWithName(WebView view, String url, LoginCallback callback, ProtocolCallback protocolCallback, Activity context,
			Handler mainHandler, boolean isAddParam, String platformName) {
		boolean urlHandled = false;// 标志该url是否已经处理了
		if (url != null && context != null) {
			urlHandled = dispatchUrl(view, url, callback, protocolCallback, context, mainHandler, platformName);
			if (!urlHandled) {
				url = isAddParam ? appendParams(url) : url;
				urlHandled = loadPageUrl(view, url);
				// Reached only when there is no view to load into, so the URL is passed to
				// handleUrl with parameter appending requested.
				if (!urlHandled) {
					handleUrl(url,null, null, context, null, true);
				}
			}
		} else {
			Logger.log("HxURLIntent",
					"HxURLIntent_shouldOverrideUrlLoading: view=" + view + ", url="
							+ url);
		}
		return urlHandled;
	}

	public boolean isGoBackUrl(String url) {
		if (url != null && url.contains("client.html?action=goback")) {
			return true;
		}
		return false;
	}

	public String getJsCallback() {
		return jsCallback;
	}

	/**
	 * 发邮件
	 */
	public void sendMail(Context context, String url) {
		if (context != null && url != null && url.length() > 7) {
			try {
				// Dropping seven characters removes "mailto:", assuming the URL starts with it;
				// subject and body are always empty.
				String recipient = url.substring(7).trim();
				String subject = "";
				String body = "";
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", recipient, null));
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				mailIntent.putExtra(Intent.EXTRA_TEXT, body);
				context.startActivity(mailIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCallbackRequested(boolean requested) {
		this.isCallback = requested;
	}

	/**
	 * 已安装则打开应用，否则下载安装包
	 */
	public void openOrInstallApp(Context context, String url) {
		if (context != null) {
			String title = "";
			String decodedUrl = "";
			try {
				decodedUrl = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Parameters are separated by "^" and matched by key prefix; the length checks keep a
			// bare key from overrunning the string, leaving an empty value when only the separator
			// follows.
			String[] params = AppUtils.split(decodedUrl, "^");
			String downloadUrl = "";
			String packageName = "";
			String className = "";
			for (String p : params) {
				if (p.startsWith("packageName") && p.length() > "packageName".length()) {
					packageName = p.substring("packageName".length() + 1);
				} else if (p.startsWith("className") && p.length() > "className".length()) {
					className = p.substring("className".length() + 1);
				} else if (p.startsWith("url") && p.length() > "url".length()) {
					downloadUrl = p.substring("url".length() + 1);
				} else if (p.startsWith("title") && p.length() > "title".length()) {
					title = p.substring("title".length() + 1);
				}
			}
			// An installed package is launched; otherwise a download starts only with an SD card
			// and a download URL longer than one character.
			if (AppUtils.checkInstalledApp(packageName, className, context) > 0) {
				context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
			} else if (AppUtils.isSdcardAvailable()) {
				if (downloadUrl != null && downloadUrl.length() > 1) {
					ToastBuilder.makeText(context, context.getResources().getString(R.string.update_application_info),
							2000, 1).show();
					// With a package name, the record gets "<package>.apk" and the title; without
					// one, sendRecordIfAvailable builds it from the download URL and title.
					if (!"".equals(packageName)) {
						sendRecordWithFields(downloadUrl, packageName + ".apk", title, "", context);
					} else {
						sendRecordIfAvailable(downloadUrl, title, "", context);
					}
				} else {
					ToastBuilder.makeText(context, context.getResources().getString(R.string.install_application_error),
							2000, 3).show();
				}
			} else {
				showSdcardDialog(context);
			}
		}
	}

	public boolean getCallbackRequested() {
		return isCallback;
	}

	public boolean isAddSelfStockUrl(String url) {
		if (url != null && url.contains("client.html?action=addselfstock")) {
			return true;
		}
		return false;
	}

	public String getCallbackName() {
		return callbackName;
	}

	/**
	 * 获取自选股url判断
	 */
	public boolean isGetSelfStockUrl(String url) {
		if (url != null && url.contains("client.html?action=getselfstock")) {
			return true;
		}
		return false;
	}

	/**
	 * tellclient通信，例如技术指标窗口点击后选择指标
	 */
	public boolean isTellClientUrl(String url) {
		if (url != null && url.contains("client.html?action=tellclient")) {
			return true;
		}
		return false;
	}

	/**
	 * 检测sdk支付是否可用的url判断
	 */
	public boolean isGetIsSdkUrl(String url) {
		if (url != null && url.contains("client.html?action=getIsSDK")) {
			return true;
		}
		return false;
	}

	public boolean isAlixUrl(String url) {
		// Matches either the SDK operation marker or any URL the payment helper recognises as a
		// pay-table page.
		if (url != null && (url.indexOf("op=SDKALIX") >= 0)
				|| sdkHelper.isPayTableUrl(url)) {
			return true;
		}
		return false;
	}

	public boolean isUnionUrl(String url) {
		if (url != null && url.indexOf("op=SDKUNION") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 发送短信
	 */
	public boolean isSmsUrl(String url) {
		if (url != null && url.indexOf("client.html?action=sms") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 控制拦截所有针对hexin的协议
	 */
	public boolean isClientActionUrl(String url) {
		if (url != null && url.contains("client.html?action=")) {
			return true;
		}
		return false;
	}

	/**
	 * Matches every "client.html" URL, so in dispatchUrl it acts as a catch-all for client links
	 * not caught by the earlier checks.
	 */
	public boolean isClientUrl(String url) {
		if (url != null && url.contains("client.html")) {
			return true;
		}
		return false;
	}

	/**
	 * eqhexin协议判断
	 */
	public boolean isEqHexinUrl(String url) {
		if (url != null && url.indexOf("eqhexin") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 查询是否打开自选股优先
	 */
	public boolean isTellStatusUrl(String url) {
		if (url != null && url.indexOf("action=tellStatus") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * push通知打开和关闭
	 */
	public boolean isNotifyOpenOrCloseUrl(String url) {
		if (url != null && url.indexOf("action=notifyOpenOrClose") >= 0) {
			return true;
		}
		return false;
	}

	public boolean isGetChannelUrl(String url) {
		if (url != null
				&& url.indexOf("action=callbackFunction^function=getChanel") >= 0) {
			return true;
		}
		return false;
	}

	public boolean isTelUrl(String url) {
		return url != null && url.indexOf("tel://") >= 0;
	}

	public boolean isMailtoUrl(String url) {
		return url != null && url.indexOf("mailto:") >= 0;
	}

	/**
	 * 判断是否股票link
	 */
	public boolean isStockUrl(String url) {
		return url != null && AdStatistics.getLinkType(url) == 1;
	}
	
	
	/**
	 * 通过webview加载url时候需要添加appver,for,qsid参数
	 */
	public String appendParams(String url) {
		if (url == null) {
			return null;
		} else if (isNewsUrl(url)) {// 资讯url跳转
			// The marker check keeps the suffix from being appended twice when an already extended
			// URL is passed in again.
			if (url.indexOf("gphone/all_normal_") >= 0) {
				return url;
			}
			StringBuffer urlsb = new StringBuffer(url);

			ConfigReader featureFlags = AppHolder.getFeatureFlags();
			// With no feature flags or no "v2_review" entry the review value is 1, so "X/" becomes
			// "X/gphone/all_normal_" + appVersion + "_1_0/".
			int review = featureFlags != null ? featureFlags.getInt("v2_review", 1) : 1;
			urlsb.append("gphone/all_normal_").append(appVersion).append("_").append(review).append("_0").append("/");
			return urlsb.toString();
		} else {
			return addCommonParams(url);
		}
	}

	protected String addCommonParams(String url) {
		// Every parameter is appended through AppUtils.appendUrlParam, and the news-page branch
		// and the general branch of the domain check are exclusive.
		if (url.indexOf("jumptopay.php") >= 0) {
			url = AppUtils.appendUrlParam(url, "period=", "3");
		}

		if (url.indexOf("10jqka.com.cn/") >= 0) {
			url = AppUtils.appendUrlParam(url, "platform=", "gphone");
			// News pages get a font default and, for subscribers with one of the three known
			// carrier types saved under "sp", an activity flag; they never get appver, for or
			// qsid.
			if (url.indexOf("10jqka.com.cn/getEqNewsPage.php") >= 0) { // 资讯url跳转增加字体大小参数
				if (url.indexOf("font=") < 0) {
					url = AppUtils.appendUrlParam(url, "font=", "normal");
				}
				SharedPrefs sp = new SharedPrefs(
						HexinApplication.getInstance());
				String mspType = sp.getValue("sp");

				if (mspType != null
						&& !"".equals(mspType)
						&& ("ChinaMobile".equals(mspType)
								|| "ChinaTelecom".equals(mspType) || "ChinaUnicom"
									.equals(mspType))) {
					if (url.indexOf("activity=") < 0) {
						url = AppUtils.appendUrlParam(url, "activity=", "0");
					}
				}
			} else {
				// 其余10jqka url未带appver，for，qsid时补充这些参数
				if (url.indexOf("appver=") < 0) {
					// Each parameter is added only when its name is absent, so repeated calls do
					// not duplicate it.
					url = AppUtils.appendUrlParam(url, "appver=", appVersion);
				}
				if (url.indexOf("for=") < 0) {
					url = AppUtils.appendUrlParam(url, "for=", forParam);
				}
				if (url.indexOf("qsid=") < 0) {
					url = AppUtils.appendUrlParam(url, "qsid=", qsidParam);
				}
			}
		}

		return url;
	}

	public boolean isHexinHost(String url) {
		boolean isHexinUrl = false;
		if (url != null) {
			try {
				URL myurl = new URL(url);
				String host = myurl.getHost();
				// Host matching goes through WebViewActivity.isHostOf for three domains; a
				// malformed URL is logged and treated as foreign.
				if (WebViewActivity.isHostOf(host, "10jqka.com.cn")
						|| WebViewActivity.isHostOf(host, "300033.org")
						|| WebViewActivity.isHostOf(host, "hexin.cn")) {
					isHexinUrl = true;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return isHexinUrl;
	}
}
