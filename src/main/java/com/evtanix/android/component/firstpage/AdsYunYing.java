/*
 * Shows operational ads as a swipeable, auto-rotating banner on the first page.
 * onPageFinishInflate registers with HxBannerAdManager; onAdsListReceive parses the JSON into
 * AdsItems, writes the raw text to a cache file and posts the list through notifyNodeDataArrive.
 * handleNodeData then stores the list, rebuilds one ImageView per ready bitmap and refreshes the
 * pager adapter. Bitmaps still downloading are skipped, and a ReloadTask is posted when one
 * completes. Auto-scroll runs on the ViewPager's handler every 4 seconds while in the foreground,
 * and the page indicator is drawn over the children in dispatchDraw.
 */
package com.evtanix.android.component.firstpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.android.component.ad.HxBannerAdManager.OnAdsListReceiverListener;
import com.evtanix.android.view.PageIndex;
import com.evtanix.optimize.AdStatistics;
import com.evtanix.optimize.AdsItem;
import com.evtanix.optimize.AdsPageChangeListener;
import com.evtanix.optimize.AdsPagerAdapter;
import com.evtanix.optimize.AutoScrollTask;
import com.evtanix.optimize.BitmapDownloadListener;
import com.evtanix.optimize.FirstPageImageLoader;
import com.evtanix.optimize.ReloadTask;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.ComponentEvent;
import com.evtanix.optimize.NodeDataManager;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.UrlIntentHandler;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.TableSpecs;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsYunYing extends AbsFirstpageNode implements View.OnClickListener, OnAdsListReceiverListener, BitmapDownloadListener {

    private ViewPager viewPager = null;
    private PageIndex pageIndex = null;
    private AdsPagerAdapter adapter = null;
    /**
     * ImageViews built from adsItems, in shuffled order; null until the first data arrives in
     * handleNodeData.
     */
    private ArrayList displayViews = null;
    /**
     * AdsItem list from the last handleNodeData call; replaced, not merged, on each delivery.
     */
    private ArrayList adsItems = null;

    /**
     * Read by onForeground to choose the item for the view statistic; outside code changes it
     * through the static setters.
     */
    private int currentIndex = 0;

    /**
     * Starts true and becomes false only in onForeground.
     */
    private boolean paused = true;

    /**
     * One instance per view, so removeCallbacks in iteratorviews can match and cancel the pending
     * post.
     */
    private Runnable autoScrollTask = new AutoScrollTask(AdsYunYing.this);

    public AdsYunYing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 以下静态方法供轮播、翻页、适配器等回调类访问内部状态
    public static int setCurrentIndex(AdsYunYing ying, int index) {
        ying.currentIndex = index;
        return index;
    }

    public static boolean isPaused(AdsYunYing ying) {
        return ying.paused;
    }

    public static ViewPager getViewPager(AdsYunYing ying) {
        return ying.viewPager;
    }

    public static AdsPagerAdapter getAdapter(AdsYunYing ying) {
        return ying.adapter;
    }

    public static int getCurrentIndex(AdsYunYing ying) {
        return ying.currentIndex;
    }

    /**
     * 当前索引加一，返回加一前的值
     */
    public static int incrementCurrentIndex(AdsYunYing ying) {
        // There is no wrap-around here; the index keeps growing unless a caller resets it through
        // setCurrentIndex.
        return ying.currentIndex++;
    }

    public static Runnable getAutoScrollTask(AdsYunYing ying) {
        return ying.autoScrollTask;
    }

    public static ArrayList getAdsItems(AdsYunYing ying) {
        return ying.adsItems;
    }

    public static PageIndex getPageIndex(AdsYunYing ying) {
        return ying.pageIndex;
    }

    public static ArrayList getDisplayViews(AdsYunYing ying) {
        return ying.displayViews;
    }

    /**
     * Only rebuilds the drawable when the bitmap width differs from myWidth; otherwise it wraps the
     * bitmap as is. For example, a 1080x400 bitmap with myWidth 540 scales by 0.5 to 540x200. The 12 px
     * corners are applied after scaling, so they are in target pixels.
     */
    private Drawable createScaledDrawable(int myWidth, Bitmap bitmap) {
        Drawable drawable = null;
        if (myWidth != bitmap.getWidth()) {
            float scale = myWidth / (float) bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // toRoundCorner recycles scaledBitmap, so only roundBitmap may be used after this
            // line; the input bitmap is not recycled here.
            Bitmap roundBitmap = toRoundCorner(scaledBitmap, 12);
            drawable = new BitmapDrawable(getResources(), roundBitmap);
        } else {
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Each top-level key is an ad id mapped to an object with optional imgurl, jumpurl and
     * isOpenInnerWebView fields; missing fields keep AdsItem's defaults. Null or empty input, a
     * null parse result, or any JSONException returns null, even if some items were already
     * parsed.
     */
    private ArrayList parseAdsList(String str) {
        if (str != null && !"".equals(str)) {
            ArrayList itemArray = new ArrayList();
            try {
                JSONObject allObj = HxBannerAdManager.parseYunyingAdListData(str);
                if (allObj != null) {
                    Iterator<String> keys = allObj.keys();

                    while (keys.hasNext()) {
                        String idKey = keys.next();
                        JSONObject jsonObject = allObj.getJSONObject(idKey);
                        AdsItem item = new AdsItem(this);
                        if (jsonObject.has("imgurl")) {
                            item.imgUrl = jsonObject.getString("imgurl");
                        }
                        if (jsonObject.has("jumpurl")) {
                            item.jumpUrl = jsonObject.getString("jumpurl");
                        }
                        if (jsonObject.has("isOpenInnerWebView")) {
                            item.openInnerWebView = jsonObject.getBoolean("isOpenInnerWebView");
                        }
                        item.id = idKey;
                        itemArray.add(item);
                    }

                    return itemArray;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    private void resetDisplay() {
        // Rebuilds only when more than one view exists; with zero or one view nothing changes.
        if (displayViews != null && displayViews.size() > 1) {
            displayViews.clear();
            buildDisplay();
            adapter.notifyDataSetChanged();
        }
    }

    private void drawPageIndex(Canvas canvas) {
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }
        // Adding getScrollX keeps the indicator fixed over the visible area, shifted left by 20 *
        // ratioOne; ty sits at 80% of the height, so a height of 300 gives 240. The reverse
        // translate restores the canvas for later drawing.
        int tx = (int) (this.getScrollX() - 20 * TableSpecs.ratioOne);
        int ty = (int) (this.getHeight() * 0.8);

        canvas.translate(tx, ty);
        pageIndex.draw(canvas);
        canvas.translate(-tx, -ty);
    }

    private int getMyWidth() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = getResources().getDimensionPixelSize(R.dimen.firstpage_node_else_margin_side);
        // Available width, for example screen 1080 minus 2 x 30 margin minus no padding gives
        // 1020.
        int myWidth = screenWidth - margin * 2 - this.getPaddingLeft() - this.getPaddingRight();
        return myWidth;
    }

    /**
     * 生成圆角图片，并回收原图
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // An opaque rounded rectangle is drawn first, and SRC_IN then keeps bitmap pixels only
        // where it is opaque, so the corners are transparent. The input is recycled, so the caller
        // must not use it afterwards.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();
        return output;
    }

    @Override
    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    protected void loadContent(ComponentData entity, ComponentEvent evt) {
    }

    @Override
    public void handleNodeData(Object value) {
        // Any value that is not an ArrayList, including null, hides the node.
        if (value instanceof ArrayList) {
            setVisibility(View.VISIBLE);
            if (displayViews == null) {
                displayViews = new ArrayList();
            }
            adsItems = (ArrayList) value;
            // Cleared before rebuilding so that views from the previous list do not stay in the
            // pager.
            displayViews.clear();
            buildDisplay();
            adapter.notifyDataSetChanged();
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshContent(ComponentData entity, ComponentEvent evt) {
    }

    public void buildDisplay() {

        Logger.debug("AM_ADS", "AdsYunYing  buildDisplay mItems.size= " + (adsItems != null ? adsItems.size() : null));
        if (adsItems == null || adsItems.size() == 0) {
            return;
        }

        // The indicator count is the number of items.
        pageIndex.setCount(adsItems.size());

        for (int i = 0; i < adsItems.size(); ++i) {

            AdsItem item = (AdsItem) adsItems.get(i);

            // A null bitmap skips the item; this is passed as the download listener, whose
            // onBitmapDownloadComplete posts a ReloadTask.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(getContext(), item.imgUrl, this, true);

            if (bitmap != null) {
                Bitmap scaledBitmap = ThemeUtil.adjustBitmap(bitmap);

                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(createScaledDrawable(getMyWidth(), scaledBitmap));

                // The tag carries the item to onClick.
                imageView.setTag(item);
                imageView.setOnClickListener(this);
                displayViews.add(imageView);
            }
        }

        // With no views built, the node is hidden; otherwise the order is shuffled again on every
        // build.
        if (displayViews == null || displayViews.size() == 0) {
            createDefaultView();
        } else {
            Collections.shuffle(displayViews);
        }

        // Restarts auto-scroll after each rebuild; iteratorviews only schedules it when more than
        // one view exists.
        iteratorviews(true);
    }

    public void createDefaultView() {
        setVisibility(View.GONE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the indicator stays on top of the images.
        drawPageIndex(canvas);
    }

    /**
     * @param b
     *            true 开始自动轮播，false 停止
     */
    public void iteratorviews(boolean b) {
        // Does nothing when the pager is missing or has no handler.
        if (viewPager == null || viewPager.getHandler() == null) {
            return;
        }

        if (b) {
            if (displayViews != null && displayViews.size() > 1) {
                // Removing before posting leaves at most one pending scroll, 4000 ms after the
                // latest call.
                viewPager.getHandler().removeCallbacks(autoScrollTask);
                viewPager.getHandler().postDelayed(autoScrollTask, 4000);
            }
        } else {
            viewPager.getHandler().removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        // Rebuilds the images so each bitmap passes through ThemeUtil.adjustBitmap again.
        resetDisplay();
    }

    @Override
    public void onAdsListReceive(String paramString) {
        Logger.debug("AM_ADS", "AdsYunYing onAdsListReceive");
        if (paramString == null) {
            return;
        }

        // The index version is stored before the list is checked, so it is updated even when no
        // items follow.
        long timestamp = HxBannerAdManager.parseIndexVersion(paramString);
        NodeDataManager.getInstance().setIndexVersion(timestamp);
        ArrayList adsItems = parseAdsList(paramString);
        if (adsItems == null || adsItems.size() <= 0) {
            return;
        }

        // The raw response goes to firstpage/adsyunying.txt under the cache directory, and then
        // the parsed list is posted to the main thread.
        String cachePath = getContext().getCacheDir().getAbsolutePath();
        File file = new File(cachePath + File.separator + "firstpage" + File.separator + "adsyunying.txt");
        AppUtils.writeToFile(file, paramString);

        notifyNodeDataArrive(adsItems);
    }

    @Override
    public void onBackground() {
        // Marks the node paused and cancels any pending auto-scroll.
        paused = true;
        iteratorviews(false);
    }

    @Override
    public void onBitmapDownloadComplete() {
        // Posting to this view's queue runs the reload on the UI thread.
        this.post(new ReloadTask(this));
    }

    @Override
    public void onClick(View v) {
        AdsItem item = (AdsItem) v.getTag();
        // An empty or null jump URL only shows a toast; no statistic is sent.
        if (item.jumpUrl == null || "".equals(item.jumpUrl)) {
            Toast.makeText(getContext(), "广告出错!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A click sends a statistic with code 2 before navigating; onForeground sends code 1 for
        // the item that is shown.
        String pvStatUrl = AdStatistics.buildStatUrl("http://metrics.example/q?", item.id, 2);
        AdStatistics.sendStatRequest(pvStatUrl, false);

        if (item.openInnerWebView) {
            UrlIntentHandler urlIntentHandler = new UrlIntentHandler();
            // Casting the context requires this view to be inflated with an Activity context.
            urlIntentHandler.shouldOverrideUrlWithName(null, item.jumpUrl, null, null, (Activity) getContext(), null, true, "运营");
        } else {
            AppUtils.openUrl(item.jumpUrl);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain a child with id viewpager; every later pager call
        // depends on it.
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);

        pageIndex = new PageIndex(getContext());
        pageIndex.setPosition(3);
        pageIndex.setCurrentColor(0xffff0000);
        pageIndex.setDefaultColor(0xff888888);
        pageIndex.setType(2);

        adapter = new AdsPagerAdapter(AdsYunYing.this);

        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new AdsPageChangeListener(AdsYunYing.this));

        // The node is hidden until data arrives.
        this.createDefaultView();
    }

    @Override
    public void onForeground() {
        // Refreshes the adapter, then reports the current item only when currentIndex is within
        // adsItems; after that it clears paused and restarts auto-scroll.
        if (viewPager != null && adapter != null) {
            adapter.notifyDataSetChanged();
            if (adsItems != null && currentIndex < adsItems.size()) {
                AdsItem item = (AdsItem) adsItems.get(currentIndex);
                String pvStatUrl = AdStatistics.buildStatUrl("http://metrics.example/q?", item.id, 1);
                AdStatistics.sendStatRequest(pvStatUrl, false);
            }
        }
        paused = false;
        iteratorviews(true);
    }

    @Override
    public void onPageFinishInflate() {
        // The node starts receiving ad lists only from this call on.
        HxBannerAdManager.getInstance(getContext()).setOnAdsListReceiverListener(this);
    }
}
