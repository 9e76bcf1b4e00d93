/*
 * A WebView that loads remote ad pages and tracks them through a small state machine: new, ready,
 * shown, hidden and destroyed. onPageJump builds an ad URL from a page id and the current user id.
 * showAd then either loads that URL or, if it is already loaded, runs the time-slice check again.
 * checkTimeSlice shows the ad at once when no slices are configured; otherwise it starts a
 * DetectionThread and posts a show only while the flag allows display. Shows and hides are posted
 * to the shared handler, and destroyAd stops the thread, cancels any pending show and clears the
 * settings.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.optimize.AdHiddenRunnable;
import com.evtanix.optimize.AdViewHandler;
import com.evtanix.optimize.AdWebViewClient;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.DetectionThread;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.PageJumpListener2;
import com.evtanix.optimize.ShowAdRunnable;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.UserAccount;

import java.util.List;

/**
 * 网页广告视图
 * 通过setShowAnimation()、setHiddenAnimation()设置显示和隐藏动画。
 */
@SuppressWarnings("deprecation")
public class AdView extends WebView implements PageJumpListener2 {
    public static final String TAG = AdView.class.getSimpleName();

    public static final int INIT_FINISH_WHAT = 0;
    public static final int BROWSE_URL_WHAT = 1;

    /**
     * 广告默认的状态
     */
    public static final int AD_NEW_STATE = 0;

    /**
     * 广告预加载完成状态
     */
    public static final int AD_READY_STATE = 1;

    /**
     * 广告正在显示状态
     */
    public static final int AD_SHOW_STATE = 2;

    /**
     * 广告隐藏状态
     */
    public static final int AD_HIDDEN_STATE = 3;

    /**
     * 广告消亡状态
     */
    public static final int AD_DESTROY_STATE = 4;

    /**
     * 无时间片设置
     */
    public static final int FLAG_AD_UNSET_SHOW_TIME_INTERVAL = -1;

    /**
     * 在时间片内显示的广告初始状态
     */
    public static final int FLAG_AD_ENABLE_SHOW_TIME_INTERVAL = 0;

    /**
     * 在非时间片内不显示的广告初始状态
     */
    public static final int FLAG_AD_DISABLE_SHOW_TIME_INTERVAL = 1;

    /**
     * 时间片探测线程
     */
    private DetectionThread detectionThread;

    /**
     * 由时间片管理，产生的广告状态标识
     */
    public int currentTimeIntervalFlag;

    /**
     * 用于记录广告的状态
     */
    public int currentState;
    /**
     * Created at field initialisation, before any constructor body runs; postAdShow, postAdHidden
     * and the destroy state all use this one handler.
     */
    public Handler handler = new AdViewHandler(this);

    /**
     * Only read and written through the static isAdReady and setAdReady accessors; initView resets
     * it to false.
     */
    private boolean adReady = false;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while true, onDraw draws a
     * translucent highlight over the page.
     */
    private boolean touchPressed;
    private int backgroundColor;

    private AdSetting adSetting;
    private ShowAdRunnable showRunnable;

    private Animation showAnimation;
    private Animation hiddenAnimation;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is read as the background colour, and indexes 1 and 2 as the show and hide
        // animation resources.
        TypedArray tyArray = context.obtainStyledAttributes(attrs, StyleAttrs.AdView, defStyle, 0);
        backgroundColor = tyArray.getColor(0, 0);
        // A missing resource reads as -1, which falls back to a 500 ms fade.
        int showId = tyArray.getResourceId(1, -1);
        if (showId != -1) {
            showAnimation = AnimationUtils.loadAnimation(context, showId);
        } else {
            showAnimation = new AlphaAnimation(0.0f, 1.0f);
            showAnimation.setDuration(500);
        }
        int hiddenId = tyArray.getResourceId(2, -1);
        if (hiddenId != -1) {
            hiddenAnimation = AnimationUtils.loadAnimation(context, hiddenId);
        } else {
            hiddenAnimation = new AlphaAnimation(1.0f, 0.0f);
            hiddenAnimation.setDuration(500);
        }
        tyArray.recycle();

        // Runs after the attributes are read because initView applies backgroundColor.
        initView();
    }

    private void initView() {
        this.changeState(AdView.AD_NEW_STATE);
        this.currentTimeIntervalFlag = FLAG_AD_UNSET_SHOW_TIME_INTERVAL;

        adReady = false;
        adSetting = new AdSetting(this);

        // The same runnable instance is posted on every show, so postAdHidden and the destroy
        // state can cancel a pending show with removeCallbacks.
        showRunnable = new ShowAdRunnable(this, this);

        this.setBackgroundColor(backgroundColor);
        this.setWebViewClient(new AdWebViewClient(this));
        WebSettings settings = this.getSettings();

        if (null != settings) {
            settings.setJavaScriptEnabled(true);
            String agent = settings.getUserAgentString();
            // Appends the app's suffix to the default user agent, separated by a space.
            settings.setUserAgentString(agent + " " + AppUtils.getUserAgentSuffix(getContext()));
        }

        // Before Android 4.2 a page's script reaches every public method of a bridge object,
        // not only the annotated ones, so the remote ad page gets no bridge there.
        if (Build.VERSION.SDK_INT >= 17) {
            addJavascriptInterface(adSetting, "adSettings");
        }
    }

    public static AdSetting adSettingOf(AdView adView) {
        return adView.adSetting;
    }

    /**
     * 发起时间片检查流程
     */
    public static void runCheckTimeSlice(AdView adView) {
        adView.checkTimeSlice();
    }

    private void checkTimeSlice() {
        //控制发起的条件是adsetting不为空，并且带时间片的adTimeSlice能获取到
        if (null != adSetting) {
            List adTimeSlice = adSetting.getAdTimeSlice();
            if (null != adTimeSlice && adTimeSlice.size() > 0) {
                // Snapshot of the flag; the synchronized check below shows the ad only if the flag
                // still equals this value.
                int compareFlag = currentTimeIntervalFlag;
                // 初始化探测线程
                if (null == detectionThread) {
                    // On the first run the initial flag comes from whether the current time is
                    // inside a show slice; for example, true gives flag 0, so compareFlag is 0 and
                    // the ad is posted.
                    if (currentTimeIntervalFlag == AdView.FLAG_AD_UNSET_SHOW_TIME_INTERVAL) {
                        if (adSetting.isAdShowTimeSlice()) {
                            currentTimeIntervalFlag = AdView.FLAG_AD_ENABLE_SHOW_TIME_INTERVAL;
                        } else {
                            currentTimeIntervalFlag = AdView.FLAG_AD_DISABLE_SHOW_TIME_INTERVAL;
                        }
                        compareFlag = currentTimeIntervalFlag;
                    }

                    detectionThread = new DetectionThread(this, this, "detectionThread");
                    detectionThread.start();
                }
                // The flag and its snapshot are compared while holding this object's lock.
                synchronized (this) {
                    // 处于显示时间片且标识未发生变化时显示广告
                    if ((currentTimeIntervalFlag == FLAG_AD_ENABLE_SHOW_TIME_INTERVAL) && (compareFlag == currentTimeIntervalFlag)) {
                        postAdShow();
                    }
                }

            } else {// 无时间片设置的广告直接显示
                // A null or empty slice list shows the ad directly; when adSetting is null after
                // destroy, nothing happens.
                postAdShow();
            }
        }
    }

    @Override
    protected void onDraw(Canvas arg0) {
        super.onDraw(arg0);
        if (touchPressed) {
            // An ARGB colour with alpha 0x22 (about 13%) lays a faint white wash over the pressed
            // ad.
            arg0.drawColor(0x22ffffff);
        }
    }

    /**
     * Acts only when the view is GONE, so entering the shown state again does not restart the
     * animation.
     */
    void showWithAnimation() {
        if (this.getVisibility() == View.GONE) {
            this.startAnimation(showAnimation);
            this.setVisibility(View.VISIBLE);
        }
    }

    public void hideWithAnimation() {
        if (this.getVisibility() == View.VISIBLE) {
            this.startAnimation(hiddenAnimation);
            this.setVisibility(View.GONE);
        }
    }

    /**
     * currentState is assigned before any side effect; after the destroy state adSetting is null,
     * so checkTimeSlice does nothing and getAdSetting returns null.
     */
    public void changeState(int state) {
        currentState = state;
        switch (state) {
            case AD_NEW_STATE:
                break;
            case AD_READY_STATE:
                if (null != detectionThread) {
                    // Clears the thread's running field, interrupts it and drops the reference, so
                    // a later checkTimeSlice starts a fresh thread.
                    detectionThread.running = false;
                    detectionThread.interrupt();
                    detectionThread = null;
                }
                break;
            case AD_SHOW_STATE:
                showWithAnimation();
                break;
            case AD_HIDDEN_STATE:
                hideWithAnimation();

                break;
            case AD_DESTROY_STATE:
                this.handler.removeCallbacks(showRunnable);
                if (null != detectionThread) {
                    detectionThread.running = false;
                    detectionThread.interrupt();
                    detectionThread = null;
                }
                adSetting.clear();
                adSetting = null;
                break;
            default:
                break;
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        this.changeState(AD_DESTROY_STATE);
    }

    public AdSetting getAdSetting() {
        return adSetting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPressed = true;
                this.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                touchPressed = false;
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release inside the view's drawing rect opens the current ad URL; a release
                // outside only clears the highlight.
                Rect rect = new Rect();
                this.getDrawingRect(rect);
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    this.adSetting.browseCurrentUrl();
                }
                touchPressed = false;
                this.invalidate();
                break;
        }
        // Every event is consumed and super.onTouchEvent is never called, so the WebView's own
        // scrolling and link handling do not run.
        return true;
    }

    /**
     * 隐藏广告
     */
    public void postAdHidden() {
        // Removes any queued show first, so that a show already posted cannot run after this hide.
        this.handler.removeCallbacks(this.showRunnable);
        this.handler.post(new AdHiddenRunnable(AdView.this));
    }

    /**
     * 显示广告
     */
    public void postAdShow() {
        this.handler.post(showRunnable);
    }

    public void setHiddenAnimation(Animation ani) {
        this.hiddenAnimation = ani;
    }

    public void setShowAnimation(Animation ani) {
        this.showAnimation = ani;
    }

    @Override
    public void onPageJump(int id) {
        String userIdValue = null;
        UserAccount customerInfo = AppHolder.getUserAccount();
        if (customerInfo != null) {
            userIdValue = customerInfo.getUserId();
        }
        if (userIdValue == null) {
            // With no account or user id, a fixed default id is used, so the URL always carries an
            // s_id value.
            userIdValue = "0000000000000000";
        }
        showAd(id, userIdValue);
    }

    public void showAd(int adID, String userId) {
        // getAdId maps the page id to an ad pid; -1 means this page has no ad.
        int pid = this.adSetting.getAdId(adID);
        this.postAdHidden();
        // Assigned directly rather than through changeState, so no state side effects run here;
        // the visual hide comes from the posted AdHiddenRunnable.
        this.currentState = AD_HIDDEN_STATE;
        if (pid != -1) {
            // For example, base URL U, pid 7 and user id 42 give "U?pid=7&s_id=42".
            String urlAll = this.adSetting.getUrl() + "?pid=" + pid + "&s_id=" + userId;
            // When the same URL is already loaded, only the time-slice check runs again; otherwise
            // the settings are cleared, the new URL is recorded and the page is loaded.
            if (urlAll.equals(this.adSetting.getCurrentAdUrl())) {// 显示的广告跟原来的一样
                checkTimeSlice();
            } else {
                adSetting.clear();
                adSetting.setCurrentAdUrl(urlAll);
                this.loadUrl(urlAll);
            }
        } else {
            // With no ad for this page the view stays hidden, and the ready state stops any
            // detection thread.
            changeState(AD_READY_STATE);
        }
    }

    public static boolean setAdReady(AdView adView, boolean adReady) {
        // Returns the value just assigned.
        return adView.adReady = adReady;
    }

    public static boolean isAdReady(AdView adView) {
        return adView.adReady;
    }

}
