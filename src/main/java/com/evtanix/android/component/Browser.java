/*
 * A WebView that loads app pages, sizes their text from a preference, tracks its own URL history
 * for the back key and reacts to cookie updates. The constructors reset the flags and call
 * initAttributes, which reads the XML attributes and installs the URL resolver and touch listener.
 * onFinishInflate then configures settings, the JavaScript bridge and the web and chrome clients,
 * so pages are meant to load only after inflation. Back presses go through goBack, which pops the
 * history stack, finds the matching entry in the WebView's own list and steps there, or falls back
 * to handleBackPress. Static accessors at the end expose private fields to code outside the class.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.LoadFinishedListener;
import com.evtanix.optimize.BackActionListener;
import com.evtanix.optimize.TouchListener;
import com.evtanix.optimize.JsInterface;
import com.evtanix.optimize.BrowserHandler;
import com.evtanix.optimize.ChromeClient;
import com.evtanix.optimize.OldWebClient;
import com.evtanix.optimize.WebClient;
import com.evtanix.optimize.FailedLoadUrlListener;
import com.evtanix.optimize.SynchTitleListener;
import com.evtanix.optimize.BackStackClearListener;
import com.evtanix.optimize.PageTitleListener;
import com.evtanix.optimize.AppNetOperationManager;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.LoginRequest;
import com.evtanix.optimize.CookieListener;
import com.evtanix.optimize.UrlIntentHandler;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.LoginCallback;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.optimize.CookieUpdateListener;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class Browser extends WebView implements DialogInterface.OnCancelListener,
		SharedPreferences.OnSharedPreferenceChangeListener, DownloadListener, BackActionListener,
		CookieListener, LoginCallback

{
	/**
	 * Same text that handleJsCommand matches in a command to dispatch a login request.
	 */
	public static final String WEBVIEW_ACTION_CHANGE_USER = "changeUser";
	public static String APPVER;
	public static int REVIEW;
	public static int AD;
	/**
	 * Appended as the for= value in loadCustomerUrlForFeedBack.
	 */
	public static String FOR;
	public static String QSID;
	/**
	 * Message codes used by countUrl: REDIRECT_WHAT is sent at once, and REDIRECT_COUNT_WHAT after
	 * 500 ms.
	 */
	public static final int REDIRECT_WHAT = 10001;
	public static final int REDIRECT_COUNT_WHAT = 10002;
	/**
	 * Static, so one list serves every Browser instance and keeps listeners until they are
	 * removed. It is created on the first add.
	 */
	private static List cookieUpdateListeners;
	protected SynchTitleListener synchCustomTitleViewListener;
	public boolean enableDefaultOpen = true;
	public UrlIntentHandler urlResolver;
	public LoadFinishedListener loadFinishedListener;
	public FailedLoadUrlListener failedToLoadUrlListener;
	public String customerUrl;
	public ProgressDialog myDialog = null;
	public boolean isNeedShowProgressbar = true;
	/**
	 * URLs pushed by other code; getGoBackStep pops two per back step, the current page and the
	 * one to return to.
	 */
	public Stack history;
	public Handler handler;
	protected boolean redirecting;
	private boolean supportZoom;
	private boolean destroyed;
	/**
	 * Set from XML; when true, text size follows the news_font_size preference and updates when it
	 * changes.
	 */
	private boolean fontSizeFromPrefs;
	/**
	 * When true, onFinishInflate registers this view with the context holder.
	 */
	private boolean themeEnabled;
	private boolean focusNeeded;
	private boolean goBackEnabled;
	private PageTitleListener pageTitleListener;
	private BackStackClearListener backStackClearListener;
	private String pageTitle = null;
	private final byte[] emptyBytes = new byte[0];

	public Browser(Context paramContext)
	{
		super(paramContext);
		this.supportZoom = false;
		this.destroyed = false;
		this.fontSizeFromPrefs = false;
		this.themeEnabled = false;
		this.focusNeeded = true;
		this.goBackEnabled = true;
		this.pageTitleListener = null;
		this.backStackClearListener = null;
		this.history = new Stack();
		this.redirecting = false;
		// The handler is created before initAttributes; countUrl sends its messages through it.
		this.handler = new BrowserHandler(this);
		initAttributes(paramContext, null);
	}

	public Browser(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		this.supportZoom = false;
		this.destroyed = false;
		this.fontSizeFromPrefs = false;
		this.themeEnabled = false;
		this.focusNeeded = true;
		this.goBackEnabled = true;
		this.pageTitleListener = null;
		this.backStackClearListener = null;
		this.history = new Stack();
		this.redirecting = false;
		this.handler = new BrowserHandler(this);
		initAttributes(paramContext, paramAttributeSet);
	}

	public Browser(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		this.supportZoom = false;
		this.destroyed = false;
		this.fontSizeFromPrefs = false;
		this.themeEnabled = false;
		this.focusNeeded = true;
		this.goBackEnabled = true;
		this.pageTitleListener = null;
		this.backStackClearListener = null;
		this.history = new Stack();
		this.redirecting = false;
		this.handler = new BrowserHandler(this);
		initAttributes(paramContext, paramAttributeSet);
	}

	/**
	 * Uses text zoom on API 14 and above and the older TextSize enum below that; null settings are
	 * ignored.
	 */
	private void applyTextSize(WebSettings paramWebSettings, int paramInt)
	{
		if (paramWebSettings != null)
			if (Build.VERSION.SDK_INT >= 14)
				applyTextZoom(paramWebSettings, paramInt);
			else
				setTextSizeLegacy(paramWebSettings, paramInt);
	}

	/**
	 * Levels 0..3 map to 100, 110, 130 and 140 percent. Any other level gets 110, the same as
	 * level 1 and as the zoom used when fonts don't follow the preference.
	 */
	private void applyTextZoom(WebSettings paramWebSettings, int paramInt)
	{
		switch (paramInt)
		{
		case 0:
			paramWebSettings.setTextZoom(100);
			break;
		case 1:
			paramWebSettings.setTextZoom(110);
			break;
		case 2:
			paramWebSettings.setTextZoom(130);
			break;
		case 3:
			paramWebSettings.setTextZoom(140);
			break;
		default:
			paramWebSettings.setTextZoom(110);
			break;
		}
	}

	/**
	 * Runs for a docookie command and only asks AppNetOperationManager to load the URL cookie.
	 */
	private void flushStatistics()
	{
		AppNetOperationManager.getInstance().loadUrlCookie();
	}

	/**
	 * Without a back-stack listener, leaves the page by dispatching PageEvent 1; otherwise the
	 * listener decides.
	 */
	private void handleBackPress()
	{
		if (backStackClearListener == null)
		{
			AppHolder.dispatchAction(new PageEvent(1));
		}
		else
		{
			backStackClearListener.onBackStackClear();
		}
	}

	/**
	 * Reads index 0 as the customer URL, 1 as the font-from-preferences flag and 3 as the theme
	 * flag. The TypedArray is recycled right after, so nothing reads it later.
	 */
	private void initAttributes(Context paramContext, AttributeSet paramAttributeSet)
	{
		TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet,
				StyleAttrs.Browser);
		setCustomerUrl(typedArray.getString(0));
		this.fontSizeFromPrefs = typedArray.getBoolean(1, false);
		this.themeEnabled = typedArray.getBoolean(3, false);
		typedArray.recycle();
		this.urlResolver = new UrlIntentHandler();
		setOnTouchListener(new TouchListener(this));
	}

	/**
	 * Same level scale for older systems: 0..3 map to SMALLER, NORMAL, LARGER and LARGEST, and
	 * anything else to NORMAL.
	 */
	private void setTextSizeLegacy(WebSettings paramWebSettings, int paramInt)
	{
		switch (paramInt)
		{
		case 0:
			paramWebSettings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 1:
			paramWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 2:
			paramWebSettings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 3:
			paramWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:
			paramWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		}
	}

	private void updateTitleView(String paramString)
	{
		if (getSynchCustomTitleViewListener() != null)
		{
			synchCustomTitleViewListener.updateCustomTitleView(paramString);
		}
	}

	/**
	 * Adds to the shared static list; null is ignored, and nothing stops the same listener being
	 * added twice.
	 */
	public void addCookieUpdatedListener(CookieUpdateListener paramCookieUpdateListener)
	{
		if (paramCookieUpdateListener != null)
		{
			if (cookieUpdateListeners == null)
				cookieUpdateListeners = new ArrayList();
			cookieUpdateListeners.add(paramCookieUpdateListener);
		}
	}

	/**
	 * Null or empty URLs are dropped. REDIRECT_WHAT goes out at once and first cancels a pending
	 * REDIRECT_COUNT_WHAT, so a redirect within 500 ms replaces a queued count. Any other code
	 * sends nothing.
	 */
	public void countUrl(String paramString, int paramInt)
	{
		if ((paramString != null) && (!"".equals(paramString)))
		{
			Message localMessage = this.handler.obtainMessage();
			localMessage.obj = paramString;
			localMessage.what = paramInt;
			if (paramInt == REDIRECT_WHAT)
			{
				this.handler.removeMessages(REDIRECT_COUNT_WHAT);
				this.handler.sendMessage(localMessage);
			}
			else if (paramInt == REDIRECT_COUNT_WHAT)
				this.handler.sendMessageDelayed(localMessage, 500L);
		}
	}

	/**
	 * Always dismisses the progress dialog first. A cookie string containing uname=mt_ dispatches
	 * a login request instead of reloading; otherwise a view not yet destroyed reloads and passes
	 * the string to every registered listener.
	 */
	public void cookieUpdated(boolean paramBoolean, String paramString)
	{
		dismissProgressBar();
		if (paramString.indexOf("uname=mt_") >= 0)
		{
			AppHolder.dispatchAction(new LoginRequest(1, 0, false));
			return;
		}
		if ((this != null) && (!this.destroyed))
		{
			reload();
			if (cookieUpdateListeners != null)
			{
				Iterator iterator = cookieUpdateListeners.iterator();
				while (iterator.hasNext())
					((CookieUpdateListener) iterator.next()).notityUserInfoCookieUpdate(paramString);
			}
		}
	}

	/**
	 * destroyed is set after the base destroy, so cookieUpdated stops reloading this view.
	 */
	public void destroy()
	{
		super.destroy();
		this.destroyed = true;
	}

	/**
	 * Clearing the field after cancelling lets showProgressBar build a fresh dialog next time.
	 */
	public void dismissProgressBar()
	{
		if ((this.myDialog != null) && (this.myDialog.isShowing()))
		{
			this.myDialog.cancel();
			this.myDialog = null;
		}
	}

	public String getCustomerUrl()
	{
		return this.customerUrl;
	}

	public FailedLoadUrlListener getFailedToLoadUrlListener()
	{
		return this.failedToLoadUrlListener;
	}

	/**
	 * Returns a non-positive offset for goBackOrForward. It pops the current URL, then the target,
	 * and walks the WebView's list backward from the current index, subtracting 1 per step until a
	 * URL matches. Example: list A,B,C at index 2 with history [A,C] pops C and A, finds A at
	 * index 0 and returns -2. No match, or fewer than two entries, gives 0.
	 */
	protected int getGoBackStep()
	{
		if ((this.history == null) || (this.history.size() <= 1))
			return 0;
		this.history.pop();
		String str = (String) this.history.pop();
		WebBackForwardList localWebBackForwardList = copyBackForwardList();
		int i = localWebBackForwardList.getCurrentIndex();
		int j = 0;
		while (i >= 0)
		{
			if (TextUtils.equals(localWebBackForwardList.getItemAtIndex(i).getUrl(), str))
				return j;
			i--;
			j--;
		}
		return 0;
	}

	public LoadFinishedListener getLoadFinishedListener()
	{
		return this.loadFinishedListener;
	}

	/**
	 * URLs that urlResolver.isHexinHost accepts get appendParams applied; others, and null, come
	 * back unchanged.
	 */
	public String getLoadUrl(String paramString)
	{
		if ((paramString != null) && (this.urlResolver.isHexinHost(paramString)))
			return this.urlResolver.appendParams(paramString);
		return paramString;
	}

	public String getPageTitle()
	{
		return getTitle();
	}

	/**
	 * Returns null instead of throwing when the base call fails, and callers in this class check
	 * for null.
	 */
	public WebSettings getSettings()
	{
		WebSettings localWebSettings = null;
		try
		{
			localWebSettings = super.getSettings();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return localWebSettings;
	}

	public SynchTitleListener getSynchCustomTitleViewListener()
	{
		return this.synchCustomTitleViewListener;
	}

	/**
	 * Steps back by the offset only when it doesn't reach past the first entry. An offset of 0
	 * leaves the page through handleBackPress, and a larger offset does nothing.
	 */
	public void goBack()
	{
		if (canGoBack())
		{
			int i = getGoBackStep();
			if (i == 0)
				handleBackPress();
			else if (Math.abs(i) <= copyBackForwardList().getCurrentIndex())
				goBackOrForward(i);
		}
		else
		{
			handleBackPress();
		}
	}

	public boolean isSupportZoom()
	{
		return this.supportZoom;
	}

	/**
	 * Accepted hosts get appendParams before loading; null is ignored.
	 */
	public void loadCustomerUrl(String paramString)
	{
		Logger.debug("Browser", "loadCustomerUrl url##" + paramString);
		if ((paramString != null) && (this.urlResolver.isHexinHost(paramString)))
		{
			paramString = this.urlResolver.appendParams(paramString);
			loadUrl(paramString);
		}
		else if (paramString != null)
		{
			loadUrl(paramString);
		}
	}

	/**
	 * Only accepted hosts load, and others and null do nothing. A '?' is added unless the URL
	 * already ends with one, then the user agent text and &for= with FOR are appended; for
	 * example, page becomes page? followed by that text.
	 */
	public void loadCustomerUrlForFeedBack(String paramString)
	{
		if ((paramString != null) && (this.urlResolver.isHexinHost(paramString)))
		{
			StringBuffer stringBuffer = AppHolder.getUserAgent();
			stringBuffer.append("&for=").append(FOR);
			if (paramString.charAt(paramString.length() - 1) != '?')
			{
				paramString = paramString + "?";
			}
			paramString += stringBuffer.toString();
			Logger.debug("Browser", "feedback--------url = " + paramString);
			loadUrl(paramString);
		}
	}

	public void notifyPaySuccess()
	{
		loadUrl(getResources().getString(R.string.zone_url_index));
	}

	public void onBackAction()
	{
		goBack();
	}

	public void onCancel(DialogInterface paramDialogInterface)
	{
		dismissProgressBar();
	}

	/**
	 * Exceptions from the base WebView are printed instead of propagating.
	 */
	protected void onConfigurationChanged(Configuration paramConfiguration)
	{
		try
		{
			super.onConfigurationChanged(paramConfiguration);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	/**
	 * Starts no download; it only passes the URL to sendRecordIfAvailable with empty extra fields.
	 */
	public void onDownloadStart(String paramString1, String paramString2, String paramString3,
			String paramString4, long paramLong)
	{
		this.urlResolver.sendRecordIfAvailable(paramString1, "", "", getContext());
	}

	/**
	 * Uses a software layer on API 11 to 15 (type 1 is LAYER_TYPE_SOFTWARE). It then applies the
	 * theme background, settings, the android JavaScript interface, the web and chrome clients and
	 * this view as download listener.
	 */
	public void onFinishInflate()
	{
		if ((Build.VERSION.SDK_INT < 16) && (Build.VERSION.SDK_INT >= 11))
			setLayerType(1, null);
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		if (this.themeEnabled)
		{
			ComponentHost2 componentHost = AppHolder.getContextHolder();
			if (componentHost != null)
				componentHost.register(this);
		}
		WebSettings webSettings = getSettings();
		if (webSettings != null)
		{
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(this.supportZoom);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			// Keeps the system user agent and adds the app's suffix after a space.
			webSettings.setUserAgentString(webSettings.getUserAgentString() + " "
					+ AppUtils.getUserAgentSuffix(getContext()));
			if (this.fontSizeFromPrefs)
			{
				// Registering on _sp_font_size lets onSharedPreferenceChanged apply later changes;
				// the starting level defaults to 1.
				getContext().getSharedPreferences("_sp_font_size", Context.MODE_PRIVATE)
						.registerOnSharedPreferenceChangeListener(this);
				int i = PreferenceHelper.getInt(getContext(), "_sp_font_size", "news_font_size", 1);
				applyTextSize(webSettings, i);
			}
			else if (Build.VERSION.SDK_INT >= 14)
			{
				webSettings.setTextZoom(110);
			}
			else
			{
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			}
		}
		addJavascriptInterface(new JsInterface(this), "android");
		if (Build.VERSION.SDK_INT >= 8)
		{
			setWebViewClient(new WebClient(this));
		}
		else
		{
			setWebViewClient(new OldWebClient(this));
		}
		setWebChromeClient(new ChromeClient(this));
		setScrollBarStyle(0);
		setDownloadListener(this);
	}

	/**
	 * Back is handled here only when going back is enabled, isNeedShowProgressbar is true and
	 * history exists, and the key is then reported consumed. Other keys go to the base class, and
	 * if that throws, the key is still reported consumed.
	 */
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		boolean bool = true;
		if ((paramInt == KeyEvent.KEYCODE_BACK) && (this.goBackEnabled) && (this.isNeedShowProgressbar) && (canGoBack()))
			goBack();
		else
		{
			try
			{
				bool = super.onKeyDown(paramInt, paramKeyEvent);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return bool;
	}

	/**
	 * Only the news_font_size key reapplies text size, using level 1 when the value is missing.
	 */
	public void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences,
			String paramString)
	{
		if (paramString.equals("news_font_size"))
		{
			try
			{
				applyTextSize(getSettings(), paramSharedPreferences.getInt(paramString, 1));
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
	}

	/**
	 * Exceptions from the base size change are printed instead of propagating.
	 */
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		try
		{
			super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		return super.onTouchEvent(paramMotionEvent);
	}

	/**
	 * Exceptions from the base focus change are printed instead of propagating.
	 */
	public void onWindowFocusChanged(boolean paramBoolean)
	{
		try
		{
			super.onWindowFocusChanged(paramBoolean);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	public void removeCookieUpdatedListener(CookieUpdateListener paramCookieUpdateListener)
	{
		if ((paramCookieUpdateListener != null) && (cookieUpdateListeners != null))
			cookieUpdateListeners.remove(paramCookieUpdateListener);
	}

	public void setBackStackClearListener(BackStackClearListener paramBackStackClearListener)
	{
		this.backStackClearListener = paramBackStackClearListener;
	}

	public void setCustomerUrl(String paramString)
	{
		this.customerUrl = paramString;
	}

	public void setFailedToLoadUrlListener(FailedLoadUrlListener paramFailedLoadUrlListener)
	{
		this.failedToLoadUrlListener = paramFailedLoadUrlListener;
	}

	public void setFocusNeeded(boolean paramBoolean)
	{
		this.focusNeeded = paramBoolean;
	}

	public void setGoBackEnable(boolean paramBoolean)
	{
		this.goBackEnabled = paramBoolean;
	}

	public void setLoadFinishedListener(LoadFinishedListener paramLoadFinishedListener)
	{
		this.loadFinishedListener = paramLoadFinishedListener;
	}

	public void setPageTitleLoadListener(PageTitleListener paramPageTitleListener)
	{
		this.pageTitleListener = paramPageTitleListener;
	}

	public void setSupportZoom(boolean paramBoolean)
	{
		this.supportZoom = paramBoolean;
	}

	public void setSynchCustomTitleViewListener(
			SynchTitleListener paramSynchCustomTitleViewListener)
	{
		this.synchCustomTitleViewListener = paramSynchCustomTitleViewListener;
	}

	public void showDownloadBar()
	{
		loadUrl("javascript:showDownload(true)");
	}

	/**
	 * Creates an indeterminate, cancelable dialog only when none is showing; cancelling it runs
	 * onCancel, which clears it.
	 */
	public void showProgressBar()
	{
		if ((this.myDialog == null) || (!this.myDialog.isShowing()))
		{
			String str = getContext().getResources().getString(R.string.waiting_dialog_notice);
			this.myDialog = ProgressDialog.show(getContext(), null, str, true, true);
			this.myDialog.setOnCancelListener(this);
		}
	}

	/**
	 * Commands are matched by substring, so one string can trigger several actions, checked in
	 * order: close, cookie, then user change.
	 */
	public void handleJsCommand(String paramString, String[] paramArrayOfString,
			Object paramObject)
	{
		if (paramString.indexOf("close_window") >= 0)
			onCloseWindow();
		if (paramString.indexOf("docookie") >= 0)
			flushStatistics();
		if (paramString.indexOf("changeUser") >= 0)
			AppHolder.dispatchAction(new LoginRequest(1, 0, false));
	}

	protected void onCloseWindow()
	{
		dismissProgressBar();
	}

	public static byte[] getEmptyBytesOf(Browser browser)
	{
		return browser.emptyBytes;
	}

	public static PageTitleListener getPageTitleListenerOf(Browser browser)
	{
		return browser.pageTitleListener;
	}

	public static boolean isFocusNeededOf(Browser browser)
	{
		return browser.focusNeeded;
	}

	public static void updateTitleViewOf(Browser browser, String title)
	{
		browser.updateTitleView(title);
	}

	public static String getPageTitleOf(Browser browser)
	{
		return browser.pageTitle;
	}

	/**
	 * Returns the title it stores, so a caller can assign it and use it in one expression.
	 */
	public static String setPageTitleOf(Browser browser, String title)
	{
		browser.pageTitle = title;
		return title;
	}

}
