/*
 * A list view that shows a paged news headline feed: it loads XML pages, turns each row into a
 * NewsItem and shows them through a NewsAdapter with a progress footer. onForeground first loads a
 * local cache file, whose rows onDataStruct parses into cachedItems, and then the network URL,
 * whose rows onDataReceived parses into newsItems. onStatus and layout errors post numbered
 * messages to a LoadHandler. Scrolling to the last loaded row fetches the next page by rewriting
 * the page number in the URL. Images are fetched by thread-pool tasks and ImageRequestManager into
 * a "newsimage" cache directory and tracked by file name. onRemove releases and nulls the shared
 * state, and the static accessors expose private fields to collaborators that take this view as an
 * argument.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ApkDownloadInfo;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ExpiredImageDeleteTask;
import com.evtanix.optimize.ImageDownloadTask;
import com.evtanix.optimize.ImageRequestListener;
import com.evtanix.optimize.ImageRequestManager;
import com.evtanix.optimize.InfoCache;
import com.evtanix.optimize.LoadHandler;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NewsAdItem;
import com.evtanix.optimize.NewsAdapter;
import com.evtanix.optimize.NewsDetailParam;
import com.evtanix.optimize.NewsItem;
import com.evtanix.optimize.ParseResult;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.UserStockManager;
import com.evtanix.optimize.XmlParseResult;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsTouTiao extends NewsBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ComponentLifecycle2 {
	public static final int UPDATE_IMAGE = 1;
	private String imageCachePath;
	/**
	 * Image file names consulted by needsImageDownload and shared through getPendingImageNames; a
	 * copy-on-write list can be iterated while other threads add or remove names.
	 */
	private CopyOnWriteArrayList pendingImageNames = new CopyOnWriteArrayList();
	protected int currentPage;
	public int total;
	public int pageCount;
	protected int columnType;
	private String columnName;
	public NewsAdapter adapter;
	/**
	 * Holds image file names, not URLs, already passed to submitImageRequest; loadUrl clears it,
	 * so each new load may request the same image again.
	 */
	private CopyOnWriteArrayList requestedUrls = new CopyOnWriteArrayList();
	/**
	 * Keys into the shared BitmapLoader cache; onRemove recycles their bitmaps and then sets this
	 * to null.
	 */
	private Set imageKeys = new HashSet();
	private List layoutList = new ArrayList();
	/**
	 * Receives the numeric message codes posted by onStatus, layoutChildren, requestRefresh and
	 * onForeground; onRemove sets it to null, which onStatus checks for.
	 */
	private Handler handler = new LoadHandler(this);
	public List newsItems = new ArrayList();
	public List cachedItems = new ArrayList();
	public boolean isFirstLoad;
	public boolean requestSucceeded = false;
	/**
	 * Compared with total and with the last visible position in onScrollStateChanged to decide
	 * whether another page is fetched.
	 */
	public int loadedCount;
	public int resultCount;
	/**
	 * Incremented after each parsed network page; getNextPageRequestUrl writes pageIndex + 1 into
	 * the URL.
	 */
	public int pageIndex = 0;// 用来标记当前页码，0为第一页
	/**
	 * Set by failure statuses and layout errors; the next onForeground then reloads the URL from
	 * the start and clears it.
	 */
	protected boolean loadFailed = false;
	public View footerProgressView;
	private long lastRefreshTime = 0L; // 上次刷新时间点
	private NewsAdItem firstItem; // 头条缓存最上面的一条
	private NewsTouTiaoAdsView adsView;
	/**
	 * Set by onItemClick and cleared at the end of onForeground, so returning from a detail page
	 * skips the timed refresh once.
	 */
	private boolean returnedFromItem = false;
	private ImageRequestListener imageRequestListener;

	/**
	 * constructor
	 * 
	 */
	public NewsTouTiao(Context context) {
		super(context);
	}

	/**
	 * constructor with AttributeSet
	 * 
	 */
	public NewsTouTiao(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * constructor with AttributeSet and int parameters
	 * 
	 */
	public NewsTouTiao(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * Returns 0 for any argument and has no side effects.
	 */
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	protected void onStatus(int status) {
		Logger.d("KOP", "status" + status);
		super.onStatus(status);
		if (handler == null) {
			return;
		}
		switch (status) {
		case 2:
			requestSucceeded = true;
			if (resultCount > 0)
				handler.obtainMessage(5)
						.sendToTarget();
			break;
		case 7:
			loadFailed = true;
			ToastBuilder
					.makeText(getContext(), "数据异常！", 2000,
							3).show();
			handler.obtainMessage(4).sendToTarget();
			break;
		case 5:
			loadFailed = true;
			ToastBuilder
					.makeText(getContext(), "请求超时！", 2000,
							3).show();
			handler.obtainMessage(4).sendToTarget();
			break;
		case 8: // 扩展，都已经加载进来时开始提示
			if (!requestSucceeded && resultCount > 0) {
				handler.obtainMessage(8).sendToTarget();
			}
			break;
		case 4:
			loadFailed = true;
			ToastBuilder
					.makeText(getContext(), "请求失败！", 2000,
							3).show();
			handler.obtainMessage(4).sendToTarget();
			break;
		case 6:
			loadFailed = true;
			ToastBuilder
					.makeText(getContext(), "网络可能异常，请检查您的网络情况！",
							2000,
							3).show();
			handler.obtainMessage(4).sendToTarget();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onInit(Context context, AttributeSet attr) {
		super.onInit(context, attr);
		if (context != null && attr != null) {
			TypedArray a = context.obtainStyledAttributes(attr,
					StyleAttrs.NewsGroup);
			columnType = a.getInt(0, -1);
			a.recycle();
		}
		// The path ends in a separator so image names can be appended directly; mkdirs also
		// creates missing parent directories.
		imageCachePath = context.getCacheDir() + File.separator + "newsimage"
				+ File.separator;
		File f = new File(imageCachePath);
		if (!f.exists()) {
			f.mkdirs();
		}

		adapter = new NewsAdapter(this);
		footerProgressView = inflate(getContext(), R.layout.view_progressbar,
				null);
		isFirstLoad = true;
		// The footer is added before setAdapter, which ListView on older platform versions
		// requires.
		addFooterView(footerProgressView);
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setOnItemClickListener(this);
		this.setOnScrollListener(this);
		setAdapter(adapter);
	}

	/**
	 * One listener is created lazily and reused for every request; onRemove clears it, so a later
	 * call would build a fresh one.
	 */
	protected void submitImageRequest(ApkDownloadInfo downloadInfo) {
		if (imageRequestListener == null)
			imageRequestListener = new ImageRequestListener(this);
		ImageRequestManager.getInstance().download(downloadInfo, imageRequestListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onDataReceived(ParseResult result) {
		if (result instanceof XmlParseResult) {
			XmlParseResult newsResult = (XmlParseResult) result;
			columnName = newsResult.getValue("columnName");
			total = Integer.parseInt(newsResult.getValue("total"));
			pageCount = Integer.parseInt(newsResult.getValue("pages"));
			currentPage = Integer.parseInt(newsResult.getValue("currentPage"));
			String[] idxSeqs = newsResult.getValues("seq");
			String[] titles = newsResult.getValues("title");
			String[] ctimes = newsResult.getValues("ctime");
			String[] sources = newsResult.getValues("source");
			String[] itemUrls = newsResult.getValues("url");
			String[] imgUrls = newsResult.getValues("imgurl");
			// Image downloads for the whole page start on a thread-pool task before the rows are
			// parsed.
			if (imgUrls != null) {
				downloadImages(imgUrls);
			}
			resultCount = newsResult.getRowCount();
			String type = null;

			// For any columnType other than 0, 1 or 2 the label stays null, and parseNewsItems
			// then skips the read-state lookup.
			if (1 == this.columnType)
				type = "自选股";
			else if (0 == this.columnType)
				type = "每日精选";
			else if (2 == this.columnType)
				type = columnName;

			// A first-page result while items are already shown is a refresh. The old rows are
			// dropped and paging restarts. If loadedCount goes negative, it is reset to 0 before
			// the new rows are parsed.
			if (currentPage == 1 && newsItems.size() != 0) {
				newsItems.clear();
				loadedCount -= resultCount;
				pageIndex = 0;
				if (loadedCount < 0)
					loadedCount = 0;
			}
			parseNewsItems(newsResult.getRowCount(), idxSeqs, titles, ctimes, sources,
					itemUrls, imgUrls, type, newsItems);
			// This advances even when every row was skipped. Example: a refresh resets pageIndex
			// to 0, this makes it 1, and the next scroll fetch asks for page 2.
			pageIndex++;
		}
	}

	/**
	 * Rows with an empty url, title or seq are skipped, but a null value passes that check. The
	 * first exception ends the loop and keeps the items already added; an array shorter than count
	 * or a non-numeric seq drops the rest of the page. Read state is set only for dated items on
	 * pages 1 to 4 with a known category: a query result of 0 marks the item unread, 2 marks it
	 * read, and any other result leaves the default.
	 */
	private void parseNewsItems(int count, String[] idxSeqs, String[] titles,
			String[] ctimes, String[] sources, String[] itemUrls,
			String[] imgUrls, String type, List list) {
		// 解析每条新闻
		for (int i = 0; i < count; i++) {
			// create new news item
			try {
				NewsItem item = new NewsItem(this);
				if ("".equals(itemUrls[i]) || "".equals(titles[i])
						|| "".equals(idxSeqs[i])) {
					continue;
				}
				// 获取seq
				item.setSeq(idxSeqs[i]);
				// 获取新闻标题
				item.setTitle(titles[i] != null ? titles[i].trim() : titles[i]);
				// 获取新闻更新时间
				item.setCtime(ctimes[i]);
				// 获取新闻来源
				item.setSource(sources[i]);
				// 获取新闻详细页连接
				item.setUrl(itemUrls[i]);
				// imgUrls may be shorter than the other arrays; rows past its end simply get no
				// image.
				if (imgUrls != null && i < imgUrls.length) {
					item.setImageUrl(imgUrls[i]);
					item.setImageName(extractFileName(imgUrls[i]));
				}
				item.setPage(currentPage);
				if (item.getDate() != null && type != null && item.getPage() <= 4) {
					int queryCount = AppHolder.queryCount(
							Integer.parseInt(item.getSeq()), type);
					if (queryCount == 0) {
						item.setRead(false);
					} else if (queryCount == 2) {
						item.setRead(true);
					}
				}
				list.add(item);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Example: "a/b/c.jpg" gives "c.jpg", a URL ending in "/" gives "", and one without "/" gives
	 * null.
	 */
	private String extractFileName(String url) {
		int start = url.lastIndexOf("/");
		return start != -1 ? url.substring(start + 1) : null;
	}

	private void downloadImages(String[] images) {
		ThreadPool.getInstance().execute(new ImageDownloadTask(this, images));

	}

	/**
	 * The loader is created lazily and shared with the cache-file load in onForeground.
	 */
	public void loadUrl(String url) {
		if (loader == null)
			loader = new InfoCache();
		requestedUrls.clear();
		loadData(url, loader);
	}

	/**
	 * Deduplication is by file name, so two URLs with the same final segment lead to only one
	 * request per load.
	 */
	protected void queueImageDownload(String imageUrl, String imageName) {
		if (!requestedUrls.contains(imageName)) {
			ApkDownloadInfo downloadObject = new ApkDownloadInfo();
			downloadObject.setSavePath(imageCachePath);
			downloadObject.setUrl(imageUrl);
			downloadObject.setFileName(imageName);
			submitImageRequest(downloadObject);
			requestedUrls.add(imageName);
		}
	}

	/**
	 * 图片已在本地可用时返回true，否则发起下载并返回false
	 * 
	 * @param newsitem
	 * @return
	 */
	public boolean needsImageDownload(NewsItem newsitem) {
		if (newsitem != null) {
			String imageName = newsitem.getImageName();
			if (imageName != null) {
				if (!pendingImageNames.contains(imageName)) {
					return true;
				}
				File image = new File(imageCachePath, imageName);
				if (image.exists()) {
					pendingImageNames.remove(imageName);
					return true;
				}
				queueImageDownload(newsitem.getImageUrl(), newsitem.getImageName());
			}
		}
		// if no image, don't display.
		return false;
	}

	/**
	 * Message 2 is posted instead of calling loadUrl directly, so the refresh runs on the
	 * handler's thread.
	 */
	protected void requestRefresh() {
		handler.obtainMessage(2)
				.sendToTarget();
	}

	@Override
	protected void onDataStruct(ParseResult result) {
		if (result instanceof XmlParseResult) {
			XmlParseResult newsResult = (XmlParseResult) result;
			columnName = newsResult.getValue("columnName");
			total = Integer.parseInt(newsResult.getValue("total"));
			pageCount = Integer.parseInt(newsResult.getValue("pages"));
			currentPage = Integer.parseInt(newsResult.getValue("currentPage"));
			String[] idxSeqs = newsResult.getValues("seq");
			String[] titles = newsResult.getValues("title");
			String[] ctimes = newsResult.getValues("ctime");
			String[] sources = newsResult.getValues("source");
			String[] itemUrls = newsResult.getValues("url");
			String[] imgUrls = newsResult.getValues("imgurl");
			if (imgUrls != null) {
				downloadImages(imgUrls);
			}
			resultCount = newsResult.getRowCount();
			String type = null;

			if (1 == this.columnType)
				type = "自选股";
			else if (0 == this.columnType)
				type = "每日精选";
			else if (2 == this.columnType)
				type = columnName;

			parseNewsItems(newsResult.getRowCount(), idxSeqs, titles, ctimes, sources,
					itemUrls, imgUrls, type, cachedItems);
		}
	}

	/**
	 * Called on the first foreground and on removal; the deletion itself runs on the thread pool.
	 */
	public void deleteExpiredImage() {
		ThreadPool.getInstance().execute(new ExpiredImageDeleteTask(this));
	}

	@Override
	protected String getClassName() {
		return "NewsTouTiao";
	}

	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			loadFailed = true;
			handler.obtainMessage(4).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		if (adsView != null) {
			adsView.removeTask();
			adsView.cancelWeixinProgress();
		}
	}

	@Override
	public void onForeground() {
		applyProgressTextColor();

		if (adsView != null) {
			adsView.setWeixinStarting(false);
			adsView.setNeedIterator(true);
			adsView.iteratorviews();
		}

		if (isFirstLoad) {
			// 初始加载时删除已过期的图片
			deleteExpiredImage();
			if (loader == null)
				loader = new InfoCache();
			loadInfomaitionCache("news_head_line_cache.xml", loader);
		}
		if (url != null) {
			// 上次连接请求失败则重新加载
			if (isFirstLoad || loadFailed) {
				if (!AppHolder.isTemporaryUser()) {
					// Users who are not temporary are switched to the fixed headline feed URL
					// whenever the list is loaded from the start.
					url = "http://203.0.113.42:8080/news/headline/head_zixun.xml";
				}
				// The time is taken before the request starts, so the five-minute window counts
				// from the request, not from its completion.
				lastRefreshTime = new Date().getTime();
				loadUrl(url);
				loadFailed = false;
			} else {
				long curTime = new Date().getTime();
				if ((returnedFromItem == false)
						&& (curTime - lastRefreshTime >= 300000L)) {
					requestRefresh();
				} else {
					// 其他情况先处理缓存中自选股未读状态，并刷新显示内容
					if (adapter != null && newsItems != null
							&& newsItems.size() > 0) {
						int itemNumber = newsItems.size();
						NewsItem item;
						for (int i = 0; i < itemNumber; i++) {
							item = (NewsItem) newsItems.get(i);
							// Stock items take their read state from UserStockManager, where 1
							// means read, 0 unread, and other values change nothing. Other items
							// repeat the AppHolder query used in parseNewsItems, and an error for
							// one item does not stop the loop.
							if (item.getStockType() != -1) {
								int type = UserStockManager.getInstance()
										.getStock(item.getStockKey())
										.getReadState();
								if (type == 1) {
									item.setRead(true);
								} else if (type == 0) {
									item.setRead(false);
								}
							} else {
								String type = null;
								if (1 == this.columnType) {
									type = "自选股";
								} else if (0 == this.columnType) {
									type = "每日精选";
								} else if (2 == this.columnType) {
									type = columnName;
								}
								if (item.getDate() != null && type != null
										&& item.getPage() <= 4) {
									try {
										int queryCount = AppHolder
												.queryCount(
														Integer.parseInt(item
																.getSeq()),
														type);
										if (queryCount == 0) {
											item.setRead(false);
										} else if (queryCount == 2) {
											item.setRead(true);
										}
									} catch (Exception exc) {
										exc.printStackTrace();
									}
								}
							}
						}
						// Message 3 is posted once after all flags are updated, so the list is
						// redrawn only once.
						handler.obtainMessage(3)
								.sendToTarget();
					}
				}
			}
		}
		// Cleared on every foreground, so an item click exempts only the next return from the
		// timed refresh.
		returnedFromItem = false;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		cancelLoad();
		deleteExpiredImage();
		if (adsView != null) {
			adsView.release();
			adsView = null;
		}
		// clear bitmap
		if (imageKeys != null) {
			recycleImages();
		}
		if (cachedItems != null) {
			cachedItems.clear();
			cachedItems = null;
		}

		if (newsItems != null) {
			newsItems.clear();
			newsItems = null;
		}
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (layoutList != null) {
			clearLayouts();
		}
		imageRequestListener = null;
	}

	/**
	 * Each key is removed from the shared bitmap cache and its bitmap recycled if it is still
	 * reachable and not yet recycled. An exception ends the loop silently, yet the key set is
	 * still cleared and dropped.
	 */
	private void recycleImages() {
		HashMap bitmapCache = BitmapLoader.getInstance().getCache();
		Iterator iterator = imageKeys.iterator();
		try {
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				SoftReference softRef = (SoftReference) bitmapCache.remove(key);
				if (softRef != null) {
					Bitmap bitmap = (Bitmap) softRef.get();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		} catch (Exception exc) {
		}

		imageKeys.clear();
		imageKeys = null;
	}

	/**
	 * Empties every layout recorded in layoutList, which collaborators fill through getLayoutList,
	 * and then drops the list.
	 */
	private void clearLayouts() {
		Iterator iterator = layoutList.iterator();
		while (iterator.hasNext()) {
			RelativeLayout layout = (RelativeLayout) iterator.next();
			layout.removeAllViews();
		}
		layoutList.clear();
		layoutList = null;
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0) {
		int type = arg0.getType();
		if (type == 19) {
			url = (String) arg0.getValue();
			requestRefresh();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// The mask strips the pointer-index bits so a secondary finger going down matches
		// ACTION_POINTER_DOWN.
		int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN: {
			int npindex = motionEvent.getActionIndex();
			// A negative pointer index is logged and the event consumed instead of passed to
			// ListView.
			if (npindex < 0) {
				Logger.d("sendlog", "NewsTouTiao"
						+ " onTouchEvent index=" + npindex);
				return true;
			}
			break;
		}
		}
		return super.onTouchEvent(motionEvent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (!isRequesting() && total > loadedCount) {
				if (getLastVisiblePosition() >= loadedCount) {
					loadUrl(getNextPageRequestUrl());
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			if (!isRequesting() && loadedCount > 0 && total > loadedCount) {
				if (getLastVisiblePosition() >= loadedCount) {
					loadUrl(getNextPageRequestUrl());
				}
			}
			break;
		}
	}

	/**
	 * get next page url
	 */
	private String getNextPageRequestUrl() {

		if (url == null)
			return null;
		StringBuffer sb = new StringBuffer(url);
		int begin = sb.lastIndexOf("_");
		int end = sb.lastIndexOf("/");
		if (begin < sb.length() && begin > 0 && begin < end && end < sb.length())
			sb.replace(begin + 1, end, String.valueOf(pageIndex + 1));
		return sb.toString();
	}

	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long arg3) {

		if ((newsItems == null || newsItems.size() == 0)
				&& (cachedItems == null || cachedItems.size() == 0))
			return;
		if (position < 0)
			return;

		returnedFromItem = true;

		if (adapter == null || adapter.getCount() <= position)
			return;

		NewsItem item = adapter.getNewsItem(position);
		if (item.getStockType() != -1) { // 自选
			if (item.getStockType() != 3) {
				UserStockManager.getInstance().markRead(item.getStockKey());
			}
		} else {
			String type = null;
			if (1 == this.columnType)
				type = "自选股";
			else if (0 == this.columnType)
				type = "每日精选";
			else if (2 == this.columnType)
				type = columnName;

			if (item.isRead() == false && type != null) {
				try {
					item.setRead(true);
					((TextView) view
							.findViewById(R.id.view_newsgroup_item_title))
							.setTypeface(Typeface.DEFAULT);
					((TextView) view
							.findViewById(R.id.view_newsgroup_item_title))
							.setTextColor(-0x7f7f80);
					view.findViewById(R.id.view_background).setBackgroundColor(
							0x00000000);
					AppHolder.updateRecord(
							Integer.parseInt(item.getSeq()), type,
							item.getDate().getTime());
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}

			// 请求详细页面
			NewsDetailParam params = new NewsDetailParam();
			params.setPosition(position);
			params.setTitle(item.getTitle());
			params.setSeq(item.getSeq());
			if (item.getDate() != null)
				params.setTime(Long.valueOf(item.getDate().getTime()));
			params.setPageTitle(getContext().getResources().getString(R.string.zixun_title));
			params.setColumn(type);
			params.setUrl(item.getUrl());
			params.setEnabled(false);
			params.setPageType(1);
			RequestMessage msg = new RequestMessage(1,
					2704);
			RuntimeParam rparams = new RuntimeParam(24,
					null);
			rparams.setValue(params);
			msg.setParam(rparams);
			AppHolder.dispatchAction(msg);
		}

	}

	/**
	 * These static accessors read the live fields, so after onRemove several of them return null.
	 */
	public static Handler getHandler(NewsTouTiao newsTouTiao) {
		return newsTouTiao.handler;
	}

	public static void applyFirstItem(NewsTouTiao newsTouTiao, NewsItem item) {
		newsTouTiao.setFirstItem(item);
	}

	/**
	 * A null item is ignored, and nothing is notified without an ads view. The previous firstItem
	 * is kept when the ads view reports the new one as the same, so the same object is notified
	 * again.
	 */
	private void setFirstItem(NewsItem item) {
		if (item == null) {
			return;
		}
		NewsAdItem curfirst = new NewsAdItem();
		curfirst.setTitle(NewsItem.titleOf(item));
		curfirst.setUrl(NewsItem.urlOf(item));
		if (adsView != null) {
			if (firstItem == null || !adsView.isSameItem(firstItem, curfirst)) {
				firstItem = curfirst;
			}
			adsView.notifyLoadFinished(firstItem);
		}
	}

	/**
	 * Returns the stored time so a caller can use it in one expression.
	 */
	public static long setLastRefreshTime(NewsTouTiao newsTouTiao, long time) {
		newsTouTiao.lastRefreshTime = time;
		return time;

	}

	public static NewsTouTiaoAdsView setAdsView(NewsTouTiao newsTouTiao,
			NewsTouTiaoAdsView adsview) {
		newsTouTiao.adsView = adsview;
		return adsview;
	}

	public static String getImageCachePath(NewsTouTiao newsTouTiao) {
		return newsTouTiao.imageCachePath;
	}

	public static String extractFileNameFrom(NewsTouTiao newsTouTiao,
			String url) {
		return newsTouTiao.extractFileName(url);
	}

	public static CopyOnWriteArrayList getPendingImageNames(
			NewsTouTiao newsTouTiao) {
		return newsTouTiao.pendingImageNames;
	}

	public static NewsTouTiaoAdsView getAdsView(NewsTouTiao newsTouTiao) {
		return newsTouTiao.adsView;
	}

	public static List getLayoutList(NewsTouTiao newsTouTiao) {
		return newsTouTiao.layoutList;
	}

	public static Set getImageKeys(NewsTouTiao newsTouTiao) {
		return newsTouTiao.imageKeys;
	}

	/**
	 * Reapplied on each foreground so the footer text follows the current theme colour.
	 */
	private void applyProgressTextColor() {
		if (footerProgressView != null) {
			TextView text = (TextView) footerProgressView
					.findViewById(R.id.progress_text);
			text.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
		}
	}
}
