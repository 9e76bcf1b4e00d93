/*
 * Base list view for news screens. It owns a NewsDataLoader keyed by the subclass's
 * getClassName(), reads its url and placeholder from XML attributes, and turns loader callbacks
 * into status changes and data deliveries. Network loads go through the loadData overloads, which
 * first stamp the request time on the pull-to-refresh header. Cached files are read and parsed on
 * the thread pool through NewsCacheLoadRunnable. setStatus stores a status and sends
 * WHAT_STATUS_CHANGED to NewsStatusHandler. Subclasses must supply onDataReceived and
 * getClassName, and may hook onInit, onStatus and onDataStruct.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.NewsParser;
import com.evtanix.optimize.ParseResult;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.NewsDataLoader;
import com.evtanix.optimize.NewsDataListener;
import com.evtanix.optimize.NewsStatusHandler;
import com.evtanix.optimize.NewsCacheLoadRunnable;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 资讯模块基类
 * 
 */
public abstract class NewsBase extends ListView implements NewsDataListener {

	/**
	 * 标识数据状态更改的消息
	 */
	public static final int WHAT_STATUS_CHANGED = 0;
	/**
	 * 调用loadInfomaitionCache(),成功时的返回状态
	 */
	public static final int LOAD_CACHE_SUCCESS = 8;
	/**
	 * Subfolder of the app cache directory that holds the news cache files.
	 */
	private static final String CACHE_FOLDER_NAME = "infomationCache";
	public String url;
	protected NewsParser loader;
	/**
	 * 保存缓存文件的目录
	 */
	private String cacheDir;
	/**
	 * Resource id read from attribute index 1; it is 0 when the attribute is absent.
	 */
	public int placeholderResId;
	private int status;
	protected NewsDataLoader dataLoader;
	/**
	 * 下拉刷新控件
	 */
	public PullToRefreshExpandableListView pullToRefreshView;

	protected String baseUrl;

	private Handler statusHandler = new NewsStatusHandler(this);

	/**
	 * -1 means the view has not been detached yet, so there is no scroll position to restore.
	 */
	private int lastVisiblePosition = -1;

	public NewsBase(Context context) {
		this(context, null);
	}

	/**
	 * getClassName and onInit are both called while NewsBase is still constructing, before any
	 * subclass field initializer has run.
	 */
	public NewsBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// dataLoader is created in this constructor and in the three-argument one.
		dataLoader = new NewsDataLoader(context, getClassName());
		dataLoader.setDataListener(this);
		parseAttributes(context, attrs);
	}

	public NewsBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dataLoader = new NewsDataLoader(context, getClassName());
		dataLoader.setDataListener(this);
		parseAttributes(context, attrs);
	}

	/**
	 * These static accessors let code outside the class read the stored status and trigger
	 * onStatus.
	 */
	public static int getCurrentStatus(NewsBase base) {
		return base.status;
	}

	public static void dispatchStatus(NewsBase base, int status) {
		base.onStatus(status);
	}

	/** Hands a parsed cache file to the page, then reports LOAD_CACHE_SUCCESS. */
	public static void deliverCache(NewsBase base, ParseResult struct) {
		base.onDataStruct(struct);
		base.setStatus(LOAD_CACHE_SUCCESS);
	}

	/**
	 * Attribute 0 is a string resource. After AppUtils.processUrl, its text becomes both url and
	 * baseUrl; an id of -1 means no url. cacheDir is set only when both context and attrs are
	 * non-null, so a view built in code keeps it null. onInit is always called last. A subclass
	 * field that has an initializer is assigned after this returns, replacing whatever onInit
	 * stored in it.
	 */
	private final void parseAttributes(Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleAttrs.NewsBase);
			int urlId = a.getResourceId(0, -1);
			if (urlId != -1) {
				url = getResources().getString(urlId);
				url = AppUtils.processUrl(url, null);
				this.baseUrl = url;
			}
			placeholderResId = a.getResourceId(1, 0);
			a.recycle();
			// 资讯缓存的目录为infomationCache
			cacheDir = context.getCacheDir() + File.separator
					+ CACHE_FOLDER_NAME + File.separator;
		}
		onInit(context, attrs);
	}


	/**
	 * NewsDataListener callbacks from dataLoader. A status goes through setStatus, and parsed data
	 * goes to onDataReceived.
	 */
	@Override
	public final void changeInfoStatus(int jsHandler) {
		setStatus(jsHandler);
	}

	@Override
	public final void handleStruct(ParseResult struct) {
		onDataReceived(struct);
	}

	/**
	 * 切换资讯状态。任何状态改变后必须调用该方法。
	 * 
	 * @param status
	 *            要设置的资讯状态
	 * @see #getStatus()
	 * @see #isRequesting()
	 */
	protected void setStatus(int status) {
		// The field is written before the message is sent, so getCurrentStatus returns the new
		// value once the message is handled.
		this.status = status;
		statusHandler
				.sendMessage(statusHandler.obtainMessage(WHAT_STATUS_CHANGED));
	}

	/**
	 * 获取当前资讯的状态。
	 * 
	 * @return 当前资讯的状态。
	 * @see #setStatus(int)
	 * @see #isRequesting()
	 */
	public int getStatus() {
		// Reads the loader's own status, which is kept apart from the field that setStatus writes;
		// that field is read through getCurrentStatus.
		return dataLoader.getStatus();
	}

	/**
	 * 返回是否正在请求数据。
	 * 
	 * @return 是否正在请求数据。
	 * @see #setStatus(int)
	 * @see #getStatus()
	 */
	public boolean isRequesting() {
		return dataLoader.isRequesting();
	}

	protected void onInit(Context context, AttributeSet attrs) {

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On API 14 and above, the view takes focus. If a position was saved on detach and an
		// adapter is set, it also scrolls back to that position.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			requestFocus();
			requestFocusFromTouch();
			if (lastVisiblePosition != -1) {
				if (getAdapter() != null) {
					setSelection(lastVisiblePosition);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			// Saving the first visible row lets onAttachedToWindow return the list to that row
			// after reattachment.
			lastVisiblePosition = getFirstVisiblePosition();
		}
	}

	/**
	 * 此方法由父类调用，派生类不应该调用。如果要请求数据，必须使用{@link #loadData(String, NewsParser)}
	 * 方法，传递相应的url以及解析器等参数。
	 * 
	 * @param struct
	 *            服务器返回的数据结构。
	 */
	protected abstract void onDataReceived(ParseResult struct);

	/**
	 * 数据结构回调，默认不处理。
	 * 
	 * @param struct
	 *            数据结构。
	 */
	protected void onDataStruct(ParseResult struct) {
	}

	/**
	 * 资讯状态回调，默认不处理。
	 */
	protected void onStatus(int status) {
	}

	protected void cancelLoad() {
		if (dataLoader != null) {
			dataLoader.cancel();
		}
	}

	/**
	 * 可用做后继扩展。
	 * 
	 * @return 返回一个唯一标识本类的类名。
	 */
	protected abstract String getClassName();

	/**
	 * 重新从服务器更新数据
	 * 
	 * @param url
	 *            请求的url。不能包含无替换符"%s"
	 * @param parser
	 *            数据解析器。
	 */
	protected void loadData(String url, NewsParser parser) {
		loadData(url, parser, false);
	}

	/**
	 * 重新从服务器更新数据
	 * 
	 * @param url
	 *            请求的url。不能包含无替换符"%s"
	 * @param parser
	 *            数据解析器。
	 * @param messageId
	 *            请求时显示的消息的字符串资源id。
	 */
	protected void loadData(String url, NewsParser parser, int messageId) {
		loadData(url, parser, getResources().getString(messageId));
	}

	/**
	 * 重新从服务器更新数据
	 * 
	 * @param url
	 *            请求的url。不能包含无替换符"%s"
	 * @param parser
	 *            数据解析器。
	 * @param message
	 *            请求时显示的消息。也可以为 <code>null</code>
	 */
	protected void loadData(String url, NewsParser parser, String message) {
		// Like every loadData overload, this stamps the request start time on the refresh header
		// before the loader starts.
		if (pullToRefreshView instanceof NewsPullToRefreshComponent) {
			// 下拉框时给它赋值
			((NewsPullToRefreshComponent) pullToRefreshView)
					.setmRequestTimeBefore(System.currentTimeMillis());
		}
		dataLoader.loadWithMessage(url, parser, message);
	}

	/**
	 * 重新从服务器更新数据
	 * 
	 * @param url
	 *            请求的url。不能包含无替换符"%s"
	 * @param parser
	 *            数据解析器。
	 * @param isRefresh
	 *            是否是下拉刷新
	 */
	protected void loadData(String url, NewsParser parser, boolean isRefresh) {
		if (pullToRefreshView instanceof NewsPullToRefreshComponent

		) {
			// 下拉框时给它赋值
			((NewsPullToRefreshComponent) pullToRefreshView)
					.setmRequestTimeBefore(System.currentTimeMillis());
		}
		// No message is shown. isRefresh tells the loader whether the request came from a
		// pull-down.
		dataLoader.load(url, parser, null, null, isRefresh);
	}

	/**
	 * 缓存文件存在时，从本地缓存中异步加载数据
	 * 
	 * @param cacheFileName
	 *            要加载数据的缓存文件名
	 * @param parser
	 *            用来解析的parser
	 */
	public void loadInfomaitionCache(String cacheFileName, NewsParser parser) {
		// When the file is missing, nothing happens and no status is set. Otherwise the read and
		// parse run on the shared ThreadPool, off the calling thread.
		String cacheFileFullName = cacheDir + cacheFileName;
		if (new File(cacheFileFullName).exists()) {
			Runnable run = new NewsCacheLoadRunnable(this, cacheFileFullName,
					parser);
			ThreadPool.getInstance().execute(run);
			return;
		}
	}

	protected InputStream getDebugStream() {
		return null;
	}

	/**
	 * 更新界面时间的刷新
	 * 
	 * @param mDate
	 *            要显示的时间
	 * @return 以固定格式显示的时间
	 */
	public String getRefreshShowTime(Date mDate) {
		// Returns an empty string for null. A time on today's date prints as hours and minutes,
		// such as 14:05. Any other day, including the same day in another year, prints as month
		// and day with the Chinese month and day characters.
		String refreshTime = "";
		if (mDate != null) {
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(new Date());
			Calendar mCal2 = Calendar.getInstance();
			mCal2.setTime(mDate);
			SimpleDateFormat mDateFormat = new SimpleDateFormat();
			if ((mCal2.get(Calendar.YEAR) == mCal.get(Calendar.YEAR))
					&& (mCal2.get(Calendar.DAY_OF_YEAR) == mCal
							.get(Calendar.DAY_OF_YEAR))) {
				mDateFormat.applyPattern("HH:mm");
				refreshTime = mDateFormat.format(mDate);
			} else {
				mDateFormat.applyPattern("MM月dd日");
				refreshTime = mDateFormat.format(mDate);
			}
		}

		return refreshTime;
	}

	/**
	 * 下拉刷新时调用
	 */
	public void requestWhenPullToFresh() {
		// A null url means nothing happens. A stock_mlist url that still holds the %s placeholder
		// is treated as an empty watchlist: the header is reset and a toast is shown instead of a
		// load. Any other url reloads with the stored loader as a refresh.
		if (url != null) {
			// 自选股有错误状态，则直接提示
			if (url.indexOf("stock_mlist") != -1 && url.indexOf("%s") != -1) {
				if (pullToRefreshView != null) {
					pullToRefreshView.resetHeader();
				}
				ToastBuilder.build(getContext(), "您未添加自选股", 2000, 3).show();
			} else {
				if (pullToRefreshView instanceof NewsPullToRefreshComponent

				) {
					// 下拉框时给它赋值
					((NewsPullToRefreshComponent) pullToRefreshView)
							.setmRequestTimeBefore(System.currentTimeMillis());
				}
				loadData(url, loader, true);
			}
		}
	}

	public void setPullToRefresh(PullToRefreshExpandableListView pullToRefreshView) {
		this.pullToRefreshView = pullToRefreshView;
	}

}
