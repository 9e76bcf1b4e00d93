/*
 * Shows a swipeable banner of ad images in a ViewPager, with the owner's current headline item
 * kept at adapter position 0 and filtered ads after it. onFinishInflate builds the pager, its
 * adapter and the page indicator, and schedules loadTask on the shared scheduler only when the
 * feature flag equals 0. Ad lists arrive through notifyDataChanged, which filters them by type,
 * image name and time window, hands them to the adapter and restarts the 3-second auto-advance.
 * ViewPageAdapter makes one ImageView per page and either decodes a cached file or starts a
 * download thread. Taps open the headline, a link request or an external app, and release drops
 * views, tasks and handlers.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.AdIteratorTask;
import com.evtanix.optimize.AdDismissTask;
import com.evtanix.optimize.AdImageDownloadTask;
import com.evtanix.optimize.AdImageHandler;
import com.evtanix.optimize.AdLoadTask;
import com.evtanix.optimize.AdPageChangeListener;
import com.evtanix.optimize.AdProgressHandler;
import com.evtanix.optimize.AdStatistics;
import com.evtanix.optimize.AdTimeoutTask;
import com.evtanix.optimize.AdTouchListener;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.HttpClient;
import com.evtanix.optimize.HttpResponse;
import com.evtanix.optimize.InterceptTouchListener;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NewsAdItem;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the intercept callback for an enclosing ViewScroller, which asks
 * needInterceptTouchEvent before taking a touch. Every constructor calls init, so the helper tasks
 * and the cache path exist before inflation.
 */
public class NewsTouTiaoAdsView extends LinearLayout implements View.OnClickListener, InterceptTouchListener{

	private LinearLayout container;
	private ViewPager viewPager;
	private PageIndex pageIndex;
	/**
	 * Written and read only through setDataList and getDataList; release clears it.
	 */
	private ArrayList dataList;
	private ProgressDialog progressDialog;

	/**
	 * Receives clicks on page 0, the headline page.
	 */
	private NewsTouTiao listener;
	private ViewPageAdapter adapter;
	/**
	 * Set through setCurrentIndex; onClick uses it to pick the tapped item, and refreshAdapter
	 * moves the indicator to it.
	 */
	private int currentIndex;
	private String cachePath;
	/**
	 * Kept so release can cancel a load that has not yet run.
	 */
	private ScheduledFuture scheduledTask = null;
	/**
	 * Created once in init and handed out through the static getters; release nulls all four.
	 */
	private Runnable loadTask,dismissTask,timeoutTask,iteratorTask;
	private Handler handler;
	/**
	 * The headline item held at adapter position 0; notifyLoadFinished replaces it only when the
	 * link or image URL differs.
	 */
	NewsAdItem currentItem;
	/**
	 * Stops a second launch while the progress dialog is showing; only setWeixinStarting clears
	 * it.
	 */
	private boolean weixinStarting=false;
	/**
	 * Filled during inflation by getSreenWidth; the adapter passes both as the decode target size.
	 */
	int heightDp,screenWidth;
	public boolean needIterator = true;
	private ViewScroller scroller;

	public NewsTouTiaoAdsView(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		init();
	}

	public NewsTouTiaoAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewsTouTiaoAdsView(Context context) {
		super(context);
		init();
	}

	private void init(){
		handler = new AdProgressHandler(this);
		loadTask = new AdLoadTask(this);
		dismissTask = new AdDismissTask(this);
		timeoutTask = new AdTimeoutTask(this);
		iteratorTask = new AdIteratorTask(this);
		// The cache path is the 'zixunad' entry under the app cache directory and is only exposed
		// through getCachePath.
		cachePath = getContext().getCacheDir().getAbsolutePath() + File.separator + "zixunad";
	}

	private HttpResponse requestNoCache(String url){
		HashMap<String, String> headers = new HashMap<String, String>();
		// max-age=0 asks intermediate caches to revalidate, so every image fetch reaches the
		// server again.
		headers.put("Cache-Control", "max-age=0");
		return HttpClient.requestWithHeaders(url, headers, true);
	}

	/**
	 * Returns the width in pixels and, as a side effect, stores the banner height in dp: 360 px at
	 * density 2.0 gives heightDp 180.
	 */
	private int getSreenWidth(){
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
		int heightPx = getResources().getDimensionPixelSize(R.dimen.news_toutiaoads_height);
		heightDp = (int) (heightPx / outDisplayMetrics.density);
		return outDisplayMetrics.widthPixels;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated with no parent and then attached with addView below.
		container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_newsgroup_first_item1, null);
		pageIndex = (PageIndex) container.findViewById(R.id.pageindex);
		screenWidth = getSreenWidth();
		// The indicator starts at 3 pages until refreshAdapter sets the real count.
		pageIndex.setParam(screenWidth,3);
		viewPager = (ViewPager) container.findViewById(R.id.viewpager);
		viewPager.setOnClickListener(this);
		viewPager.setOnTouchListener(new AdTouchListener(NewsTouTiaoAdsView.this));
		viewPager.setOnPageChangeListener(new AdPageChangeListener(NewsTouTiaoAdsView.this));
		adapter = new ViewPageAdapter(this);
		viewPager.setAdapter(adapter);
		addView(container);
		// Loading starts only when the flag is exactly 0; a missing flag defaults to 10000, so
		// nothing loads and the pager stays empty.
		int toutiao_ad_switch = AppHolder.getFeatureFlags().getInt("show_or_hide_toutiao_ad", 10000);
		if(toutiao_ad_switch==0){
			// A delay of 0 runs loadTask as soon as a scheduler thread is free; the future is kept
			// for release.
			scheduledTask = ThreadPool.getScheduler().schedule(loadTask,0,TimeUnit.SECONDS);
		}
	}

	private void refreshAdapter(){
		// Order matters: the adapter count is refreshed first, then the indicator is resized to it
		// and moved to currentIndex.
		if(adapter!=null && pageIndex!=null){
			adapter.notifyDataSetChanged();
			pageIndex.setParam(screenWidth,adapter.getCount());
			pageIndex.notifyPageChanged(currentIndex);
		}
	}

	/**
	 * Returns the text after the last slash, so a/b/c.jpg gives c.jpg. A URL ending in a slash
	 * gives an empty name, and one with no slash gives null, which makes isValidItem reject the
	 * item.
	 */
	private String getFileName(String url){
		if(url!=null){
			int index = url.lastIndexOf("/");
			if(index!=-1){
				return url.substring(index+1);
			}
		}
		return null;
	}

	// Only ads of type 0 (page) and 4 (WeChat) with an image are shown
	private boolean isValidItem(NewsAdItem item){
		if(item!=null && getFileName(item.getImageUrl())!=null){
			String type = item.getType();
			int ty=-1;
			try{
				// A non-numeric type leaves ty at -1, so the item is rejected instead of throwing.
				ty = Integer.parseInt(type);
			}catch(Exception e){

			}
			if(ty==0 || ty==4 ){
				return true;
			}
		}
		return false;

	}

	// Start and end times are given in seconds
	private boolean isValidTime(NewsAdItem item){
		if(item!=null && isValidItem(item)){
			try{
				long start = Long.parseLong(item.getStartTime());
				long end = Long.parseLong(item.getEndTime());
				// Worked case: start 100 and end 200 become 100000 and 200000 ms, and the item
				// shows only while the current time lies in that closed range. Zero, negative or
				// reversed bounds, or unparsable text, return false.
				start = start * 1000;
				end = end * 1000;
				if(start>0 && end>0 && start<end){
					long current = System.currentTimeMillis();
					if(current>=start && current<=end ){
						return true;
					}
				}
			}catch (Exception e){
			}
		}
		return false;
	}

	/**
	 * Builds a new list in input order and leaves the input unchanged; isValidTime also runs
	 * isValidItem, so each kept item passes both checks.
	 */
	private ArrayList filterValidItems(List list){
		ArrayList arrayList = new ArrayList();
		for(NewsAdItem item : (List<NewsAdItem>) list){
			if (isValidTime(item)){
				arrayList.add(item);
			}
		}
		return arrayList;
	}

	/**
	 * A null list changes nothing. Otherwise any queued auto-advance is removed before a new one
	 * is posted, so this path leaves a single pending 3-second step.
	 */
	private void setDataAndNotifyViewChanged(List list){
		if(list!=null) {
			ArrayList arrayList = filterValidItems(list);
			if(adapter!=null){
				setAdapterData(arrayList);
				removeTask();
				iteratorviews();
			}
		}
	}


	/**
	 * Climbs the parent chain to the first ViewScroller and registers with it. It runs from
	 * onAttachedToWindow, once the parent chain exists.
	 */
	private void setInterceptTouchListener(ViewParent viewParent){
		if(viewParent!=null){
			if( viewParent instanceof ViewScroller){
				scroller = (ViewScroller) viewParent;
				scroller.setInterceptTouchListener(this);
				Logger.debug("NewsTouTiaoAdsView","FirstPage_setInterceptTouchListener:info=set");
			}else{
				setInterceptTouchListener(viewParent.getParent());
			}
		}
	}

	boolean isSameItem(NewsAdItem item1,NewsAdItem item2){
		// Compares link and image URLs ignoring case. A null first item or null URLs on it give
		// false, and null URLs on the second item give false through equalsIgnoreCase(null).
		if (item1!=null && item1.getLinkUrl()!=null && item1.getImageUrl()!=null && item2!=null && item1.getLinkUrl().equalsIgnoreCase(item2.getLinkUrl()) && item1.getImageUrl().equalsIgnoreCase(item2.getImageUrl())){
			return true;
		}
		return false;
	}

	public void notifyLoadFinished(NewsAdItem item){
		// Replaces position 0 with the new headline; on an empty adapter removeFirstItem does
		// nothing and the item is simply added in front.
		if(item!=null && adapter!=null && viewPager!=null && pageIndex!=null && !isSameItem(currentItem,item)){
			adapter.removeFirstItem();
			currentItem = item;
			adapter.addFirstItem(currentItem);
			refreshAdapter();

		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setInterceptTouchListener(getParent());
	}

	@Override
	public void onClick(View view) {
		if(viewPager==null||adapter==null){
			return;
		}
		// Page 0 is the headline and goes to the listener. Any other page acts by its item's
		// numeric type.
		if(currentIndex == 0){
			if(listener!=null){
				listener.onItemClick(listener,this,0,0);
			}
			return;
		}else{
			NewsAdItem item = adapter.getItem(currentIndex);
			if (item!=null){
				switch(Integer.parseInt(item.getType())){
					case 0: {
						// Type 0 sends a click statistic and then dispatches a request that
						// carries the item's link URL.
						AdStatistics.sendStatRequest(AdStatistics.buildStatUrl("http://stat.newsads.example/q?",item.getStatisticsId(),2),false);
						RequestMessage requestMessage = new RequestMessage(1,2798);
						requestMessage.setParam(new RuntimeParam(19, item.getLinkUrl()));
						AppHolder.dispatchAction(requestMessage)  ;
						break;
					}
					case 4:{
						// Type 4 launches an external app when its package is installed and
						// otherwise shows a 2-second centered toast.
						if(AppUtils.isAppInstalled(getContext(),"com.tencent.mm")){
							if(!weixinStarting) {
								try {
									// showWeixinProgress queues a delayed handler message before
									// the flag is set and the activity starts. A failed launch is
									// only logged, and the flag stays set.
									showWeixinProgress();
									weixinStarting = true;
									AppHolder.getCbasReporter().sendCommandTwo(4, currentIndex);
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(getContext().getResources().getString(R.string.ths_weixin)));
									intent.setPackage("com.tencent.mm");
									getContext().startActivity(intent);
								} catch (Exception e) {
									Logger.error("AM_NEWS","NewsTouTiaoAdsView_onClick:" + e.getMessage());
								}
							}
						}else{
							ToastBuilder.makeToast(getContext(),getResources().getString(R.string.weixin_info),2000,1,Gravity.CENTER,50).show();
							return;
						}
					}
					default: {
						break;
					}
				}
			}
		}
	}

	/**
	 * Rejects a null or empty name and a null object with a warning. It creates missing parent
	 * directories and deletes any existing file first, so a failed write leaves no earlier copy.
	 * Any stream error, including a non-serializable object, returns false.
	 */
	public boolean writeCache(String filename,Object obj){
		if(filename==null || filename.length()==0 || obj==null){
			Logger.warn("NewsTouTiaoAdsView","writeCache: cachePath="+filename+", obj="+obj);
			return false;
		}else{
			boolean result = true;
			File f = new File(filename);
			File fileDir = f.getParentFile();
			if (fileDir != null && !fileDir.exists()) {
				fileDir.mkdirs();
			}
			if(f.exists()){
				f.delete();
			}
			ObjectOutputStream os= null;
			try {
				os = new ObjectOutputStream(new FileOutputStream(f));
				os.writeObject(obj);
				os.flush();
			} catch (FileNotFoundException e) {
				result = false;
			} catch (IOException e) {
				result = false;
			} finally{
				if(os!=null){
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}
	}

	/**
	 * Returns null for an empty name, a missing file, or any read or deserialization error, so
	 * callers must check and cast the result.
	 */
	public Object readCache(String filename){
		if(filename==null || filename.length()==0){
			return null;
		}
		Object result = null;
		File f = new File(filename);
		if(!f.exists()){
			return null;
		}
		ObjectInputStream os= null;
		try {
			os = new ObjectInputStream(new FileInputStream(f));
			result = os.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally{
			if(os!=null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public void cancelWeixinProgress(){

		if(handler!=null){
			// Drops the pending message 1 posted by showWeixinProgress, so it is not delivered
			// after the dialog is gone.
			handler.removeMessages(1);
		}
		dismissProgress();
	}

	private void dismissProgress(){
		if(progressDialog!=null){
			// Cancelling and then nulling makes repeated calls do nothing.
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	public void setWeixinStarting(boolean weixinStarting) {
		this.weixinStarting = weixinStarting;
	}

	private void showWeixinProgress(){
		// An indeterminate dialog that the user cannot cancel; message 1 follows 5000 ms later on
		// the handler.
		progressDialog = ProgressDialog.show(getContext(),"",getContext().getResources().getString(R.string.weixin_starting),true, false);
		if(handler!=null){
			handler.sendEmptyMessageDelayed(1,5000);
		}
	}

	@Override
	public boolean needInterceptTouchEvent(MotionEvent motionEvent) {
		Rect rect = new Rect();
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();
		int count = getChildCount();
		for (int i = 0; i <count ; i++) {
			View child = getChildAt(i);
			if(child instanceof ViewGroup){
				child.getHitRect(rect);
				if (rect.contains(x,y)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setNewTouTiao(NewsTouTiao newsTouTiao){
		this.listener = newsTouTiao;
	}

	public void iteratorviews(){
		// getHandler is null while the pager is not attached, and then nothing is posted.
		if(viewPager!=null && viewPager.getHandler()!=null){
			viewPager.getHandler().postDelayed(iteratorTask,3000);
		}
	}

	public void removeTask(){
		if(viewPager!=null && viewPager.getHandler()!=null){
			viewPager.getHandler().removeCallbacks(iteratorTask);
		}
	}

	public void setNeedIterator(boolean needIterator) {
		this.needIterator = needIterator;
	}

	/**
	 * On first use the adapter adopts this list object and puts the headline in front of it.
	 */
	public void setAdapterData(List list){
		if(adapter!=null && pageIndex!=null){
			adapter.setItems(list);
			refreshAdapter();
		}
	}

	/**
	 * The indicator is nulled first, which stops refreshAdapter. The pager's callbacks are removed
	 * while the pager still exists, because removeTask needs it, and the handler's queued messages
	 * are removed before the handler is dropped.
	 */
	public void release(){
		pageIndex = null;
		if(adapter!=null){
			adapter.release();
			adapter = null;
		}
		if(viewPager!=null){
			removeTask();
			viewPager.removeAllViews();
			viewPager = null;
		}

		if(dataList!=null){
			dataList.clear();
			dataList = null;
		}
		if(scheduledTask!=null){
			ThreadPool.cancelTask(scheduledTask, true);
			scheduledTask = null;
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(container!=null){
			container.removeAllViews();
			container = null;
		}
		if(scroller!= null){
			scroller.removeInterceptTouchListener();
			scroller = null;
		}
		loadTask = null;
		iteratorTask = null;
		dismissTask = null;
		timeoutTask = null;
		listener = null;
		currentItem = null;
	}

	/**
	 * This and the static accessors after it expose private state to code that holds the view;
	 * each setter returns the value it stored.
	 */
	public static int setCurrentIndex(NewsTouTiaoAdsView view, int index){
		view.currentIndex = index;
		return index;
	}

	public static PageIndex getPageIndex(NewsTouTiaoAdsView view){
		return view.pageIndex;
	}

	public static HttpResponse fetchUrl(NewsTouTiaoAdsView view, String url){
		return view.requestNoCache(url);
	}

	public static ArrayList setDataList(NewsTouTiaoAdsView view, ArrayList list){
		view.dataList = list;
		return list;
	}

	public static ScheduledFuture setScheduledTask(NewsTouTiaoAdsView view, ScheduledFuture task){
		view.scheduledTask = task;
		return task;
	}

	public static void notifyDataChanged(NewsTouTiaoAdsView view, List list){
		view.setDataAndNotifyViewChanged(list);
	}

	public static int getCurrentIndex(NewsTouTiaoAdsView view){
		return view.currentIndex;
	}

	static String extractFileName(NewsTouTiaoAdsView view, String url){
		return view.getFileName(url);
	}

	public static ArrayList filterItems(NewsTouTiaoAdsView view, List list){
		return view.filterValidItems(list);
	}

	public static ViewPageAdapter getAdapter(NewsTouTiaoAdsView view){
		return view.adapter;
	}

	public static ScheduledFuture getScheduledTask(NewsTouTiaoAdsView view){
		return view.scheduledTask;
	}

	public static Runnable getDismissTask(NewsTouTiaoAdsView view){
		return view.dismissTask;
	}

	public static Runnable getTimeoutTask(NewsTouTiaoAdsView view){
		return view.timeoutTask;
	}

	public static void hideProgress(NewsTouTiaoAdsView view){
		view.dismissProgress();
	}

	public static String getCachePath(NewsTouTiaoAdsView view){
		return view.cachePath;
	}

	public static Handler getProgressHandler(NewsTouTiaoAdsView view){
		return view.handler;
	}

	public static ArrayList getDataList(NewsTouTiaoAdsView view){
		return view.dataList;
	}

	public static ViewPager getViewPager(NewsTouTiaoAdsView view){
		return view.viewPager;
	}

	public static Runnable getIteratorTask(NewsTouTiaoAdsView view){
		return view.iteratorTask;
	}

	/**
	 * Its pages are the items list. ImageViews are cached by position through weak references, so
	 * views the pager drops can be collected.
	 */
	public static class ViewPageAdapter extends PagerAdapter {
	    private List items;
	    private Handler handler;
	    private String imageCacheDir;
	    private HashMap imageViews;
	    public final NewsTouTiaoAdsView owner;

	    public ViewPageAdapter(NewsTouTiaoAdsView view) {
	        super();
	        this.owner = view;
	        this.handler = new AdImageHandler(this);
	        this.imageViews = new HashMap();
	        // Images are stored under 'newsimage' in the cache directory, named by the last path
	        // segment of their URL.
	        this.imageCacheDir = view.getContext().getCacheDir() + File.separator + "newsimage" + File.separator;
	    }

	    public NewsAdItem getItem(int position) {
	        NewsAdItem newsAdItem = null;
	        if (this.items != null && position >= 0 && position < this.items.size()) {
	            newsAdItem = (NewsAdItem) this.items.get(position);
	        }
	        return newsAdItem;
	    }

	    /**
	     * Streams the response body to dir/fileName in 3 KB chunks. Bad arguments give null, and
	     * an error while copying deletes the file and gives null. With no response or body, the
	     * File is returned with nothing written to it.
	     */
	    public File downloadImage(File dir, String fileName, String url) {
	        File result = null;
	        if (url != null && !"".equals(url) && dir != null && fileName != null && !"".equals(fileName.trim())) {
	            File file = new File(dir, fileName);
	            HttpResponse response = NewsTouTiaoAdsView.fetchUrl(this.owner, url);
	            InputStream in = null;
	            if (response != null) {
	                in = response.inputStream;
	            }
	            if (in != null) {
	                FileOutputStream out = null;
	                try {
	                    out = new FileOutputStream(file);
	                    byte[] buffer = new byte[3072];
	                    int len = 0;
	                    while ((len = in.read(buffer)) != -1) {
	                        out.write(buffer, 0, len);
	                    }
	                    out.flush();
	                } catch (Exception e) {
	                    // A failed download must not leave a partial file behind
	                    if (file != null) {
	                        try {
	                            file.delete();
	                        } catch (Exception ex) {
	                            ex.printStackTrace();
	                        }
	                    }
	                    return null;
	                } finally {
	                    try {
	                        if (in != null) {
	                            in.close();
	                        }
	                        if (out != null) {
	                            out.close();
	                        }
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	            result = file;
	        }
	        return result;
	    }

	    /**
	     * Makes two passes: the first reads only the bounds, and the second decodes at the sample
	     * size computed for the requested size. A failed decode yields null.
	     */
	    private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
	        Bitmap bitmap = null;
	        try {
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            options.inJustDecodeBounds = true;
	            BitmapFactory.decodeFile(path, options);
	            options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);
	            options.inJustDecodeBounds = false;
	            bitmap = BitmapFactory.decodeFile(path, options);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        return bitmap;
	    }

	    public void removeFirstItem() {
	        // Does nothing on a null or empty list.
	        if (this.items != null && this.items.size() > 0) {
	            this.items.remove(0);
	        }

	    }

	    public void addFirstItem(NewsAdItem item) {
	        if (this.items != null) {
	            this.items.add(0, item);
	        } else {
	            this.items = new ArrayList();
	            this.items.add(item);
	        }

	    }

	    // The owner's current headline item always stays in front of the ads
	    public void setItems(List list) {
	        if (this.items == null) {
	            // The first call adopts the caller's list object, so later edits change that list
	            // too. If list is null, items stays null and addFirstItem creates a new list
	            // holding just the headline.
	            this.items = list;
	            this.addFirstItem(this.owner.currentItem);
	        } else {
	            this.items.clear();
	            this.items.add(this.owner.currentItem);
	            this.items.addAll(list);
	        }

	    }

	    public void release() {
	        if (this.items != null) {
	            this.items.clear();
	            this.items = null;
	        }

	        if (this.imageViews != null) {
	            this.imageViews.clear();
	            this.imageViews = null;
	        }

	        this.handler = null;
	    }

	    public void destroyItem(ViewGroup group, int position, Object object) {
	        group.removeView((View) object);
	        // Also drops the cached reference, so a later instantiateItem at this position builds
	        // a fresh ImageView.
	        this.removeImageView(position);
	    }

	    @Override
	    public int getCount() {
	        return this.items == null ? 0 : this.items.size();
	    }

	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	    public Object instantiateItem(ViewGroup group, int position) {
	        // Reuses the cached ImageView if it is still reachable; otherwise it makes one showing
	        // the default drawable.
	        NewsAdItem newsAdItem = (NewsAdItem) this.items.get(position);
	        ImageView imageView = this.getImageView(position);
	        if (imageView == null) {
	            imageView = new ImageView(this.owner.getContext());
	            this.imageViews.put(position, new WeakReference(imageView));
	            imageView.setOnClickListener(this.owner);
	            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	            imageView.setImageResource(ThemeUtil.getDrawableRes(this.owner.getContext(), R.drawable.news_default_img));
	        }

	        if (newsAdItem != null) {
	            String fileName = NewsTouTiaoAdsView.extractFileName(this.owner, newsAdItem.getImageUrl());
	            if (fileName != null) {
	                boolean loaded = false;
	                File file = new File(this.imageCacheDir, fileName);
	                if (file.exists()) {
	                    // The target size is the screen width in pixels by the banner height in
	                    // dp, as getSreenWidth stored them.
	                    Bitmap bitmap = this.decodeSampledBitmap(file.getAbsolutePath(), this.owner.screenWidth, this.owner.heightDp);
	                    if (bitmap != null) {
	                        imageView.setImageBitmap(ThemeUtil.getThemedBitmap(bitmap));
	                        loaded = true;
	                    }
	                }

	                // With no usable cached file, a new thread runs the download task for this
	                // page's position.
	                if (!loaded) {
	                    Thread thread = new Thread(new AdImageDownloadTask(this, fileName, newsAdItem, position));
	                    thread.start();
	                }

	                // The view is added to the group only when the item has an image file name;
	                // otherwise it is returned without a parent.
	                group.addView(imageView);
	            }
	        }

	        return imageView;
	    }

	    public static Handler getHandler(ViewPageAdapter adapter) {
	        return adapter.handler;
	    }

	    public static Bitmap decodeBitmap(ViewPageAdapter adapter, String path, int reqWidth, int reqHeight) {
	        return adapter.decodeSampledBitmap(path, reqWidth, reqHeight);
	    }

	    public static HashMap getImageViews(ViewPageAdapter adapter) {
	        return adapter.imageViews;
	    }

	    public static String getImageCacheDir(ViewPageAdapter adapter) {
	        return adapter.imageCacheDir;
	    }

	    private ImageView getImageView(int position) {
	        // Returns null when the position was never created, was removed, or its view was
	        // already collected.
	        WeakReference reference = (WeakReference) this.imageViews.get(position);
	        return reference != null ? (ImageView) reference.get() : null;
	    }

	    private void removeImageView(int position) {
	        WeakReference reference = (WeakReference) this.imageViews.get(position);
	        if (reference != null) {
	            // Keys are the boxed positions, so removal matches the key used by put in
	            // instantiateItem.
	            this.imageViews.remove(position);
	        }

	    }

	}

}
