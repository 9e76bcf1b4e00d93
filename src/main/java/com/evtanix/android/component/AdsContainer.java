/*
 * Home-page or news-page slot for banner ads supplied by HxBannerAdManager. On foreground a
 * home-page slot registers itself as the manager's listener and asks for banners unless the app is
 * ad free or a feature flag disables ads. The manager then calls back with a model whose bitmap is
 * scaled to the screen width, shown in an ImageView and reported as a "show" event. The show and
 * click parameters stored at display time become the base of the tracking URLs. On background the
 * slot unregisters and clears its views.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.android.component.ad.HxBannerAdManager.BannerAdModel;
import com.evtanix.android.component.ad.HxBannerAdManager.IChangeBannerAdShowStatus;
import com.evtanix.android.component.firstpage.AbsFirstpageNode;
import com.evtanix.optimize.AdClickListener;
import com.evtanix.optimize.AdStatistics;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.ComponentEvent;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class AdsContainer extends AbsFirstpageNode implements IChangeBannerAdShowStatus, ComponentLifecycle2 {
    public static final int TYPE_FIRSTPAGE = 1;
    public static final int TYPE_ZIXUNPAGE = 2;
    /**
     * The constructor without attributes keeps this default.
     */
    private int place = TYPE_ZIXUNPAGE;

    private ImageView adImageView;
    private String showParam;
    private String clickParam;

    public AdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tyArray = context.obtainStyledAttributes(attrs, StyleAttrs.AdsContainer);
        // Attribute index 0 selects the slot type. Without it the slot acts as a news-page slot,
        // which never starts ads by itself in onForeground.
        place = tyArray.getInt(0, TYPE_ZIXUNPAGE);
    }

    public AdsContainer(Context context) {
        super(context);
    }

    @Override
    protected void loadContent(ComponentData componentData, ComponentEvent event) {

    }

    @Override
    protected void refreshContent(ComponentData componentData, ComponentEvent event) {

    }

    @Override
    public void onForeground() {
        Logger.log("AM_ADS", "AdsContainer onForeground this.place=" + place);
        if (place != TYPE_ZIXUNPAGE) {
            startShowAds();
        }
    }

    @Override
    public void onBackground() {
        Logger.log("AM_ADS", "AdsContainer onBackground");
        // Stops the manager, unregisters this listener and removes the banner, so nothing is drawn
        // or called back while hidden.
        HxBannerAdManager.getInstance(getContext()).onStopBannerAdShow();
        HxBannerAdManager.getInstance(getContext()).removeIChangeBannerAdShowStatus();
        removeAllViews();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public int OnNotifyProcess(String msg) {
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void handleNodeData(Object info) {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * 显示横幅广告
     *
     * @param bitmap Bitmap
     * @param model  HxBannerAdManager.BannerAdModel
     */
    @Override
    public void displayBannerAd(Bitmap bitmap, BannerAdModel model, String showParam, String clickParam) {
        Logger.log("AM_ADS", "AdsContainer displayBannerAd place=" + place);
        // The banner comes from the model, so the bitmap argument is not read here.
        showAds(place, model, showParam, clickParam);
    }

    @Override
    public void cancelBannerAd() {
    }

    /**
     * 展示默认的广告
     */
    @Override
    public void displayDefaultAds() {
        Logger.log("AM_ADS", "AdsContainer displayDefaultAds place=" + place);
        showDefaultAds();
    }

    @SuppressWarnings("deprecation")
    public void showAds(int place, BannerAdModel model, String showParam, String clickParam) {
        Logger.log("HxBannerAdManager", "AdsContainer showAds");
        // Kept for reportAdEvent, which builds every tracking URL from these two values.
        this.showParam = showParam;
        this.clickParam = clickParam;
        if (AppHolder.getContextHolder() != null) {
            Activity activity = AppHolder.getContextHolder().getActivity();
            // Only models of that one ad type are drawn. Others are ignored, and so is everything
            // when there is no context holder.
            if (model != null && "hexinad".equals(model.getAdType())) {
                showHxAd(activity, place, model);
            }
        }
    }

    public void showDefaultAds() {
        removeAllViews();
    }

    /**
     * 启动开始显示广告
     */
    public void startShowAds() {
        // Registers as listener before checking ad-free status, so the registration happens in
        // both cases. In ad-free mode the slot is only made invisible.
        HxBannerAdManager.getInstance(getContext()).addIChangeBannerAdShowStatus(this);
        if (!AppUtils.isAdFree()) {
            showAdmobIfEnabled();
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void reStartDisPlayAds() {
        HxBannerAdManager.getInstance(getContext()).onStopBannerAdShow();
        startShowAds();
    }

    /**
     * 配置允许显示广告时显示并开始展示横幅广告
     */
    private void showAdmobIfEnabled() {
        ConfigReader featureFlags = AppHolder.getFeatureFlags();
        // A missing flag counts as 1 (show). A null feature flag reader leaves visibility
        // unchanged and requests no banner.
        if (featureFlags != null && featureFlags.getInt("is_show_admob_advs", 1) == 1) {
            setVisibility(VISIBLE);
            HxBannerAdManager.getInstance(getContext()).entryShowBannerAd();
        }
    }

    private void showHxAd(Activity activity, int place, BannerAdModel model) {
        Logger.log("HxBannerAdManager", "showHXAds");
        if (activity == null || model == null) {
            return;
        }
        Bitmap bitmap = model.getBitmap();
        // Without a bitmap the current banner stays. Otherwise the old view is removed, the show
        // is reported, and a freshly inflated ImageView with its click listener replaces it.
        if (bitmap != null) {
            removeAllViews();
            reportAdEvent("show", model, place);
            Bitmap bitmap2 = ThemeUtil.adjustBitmap(bitmap);
            BitmapDrawable drawable = scaleBitmap(activity, bitmap2);
            adImageView = (ImageView) inflate(getContext(), R.layout.hx_banner_ad_view, null);
            adImageView.setOnClickListener(new AdClickListener(this, model, place, activity));
            adImageView.setImageDrawable(drawable);
            this.addView(adImageView);
        }
    }

    /**
     * 按屏幕宽度缩放广告图片
     */
    @SuppressWarnings("deprecation")
    private BitmapDrawable scaleBitmap(Activity activity, Bitmap bitmap) {
        // Scales uniformly by screen width over bitmap width. For example, a 540x100 bitmap on a
        // 1080-pixel-wide screen gives factor 2.0 and a 1080x200 bitmap. Equal widths skip the
        // copy.
        DisplayMetrics dMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (dMetrics.widthPixels == bitmap.getWidth()) {
            drawable = new BitmapDrawable(getResources(), bitmap);
        } else {
            float partemp = (float) dMetrics.widthPixels / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(partemp, partemp);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }

    public static void trackAd(AdsContainer adView, String eventName, BannerAdModel model, int place) {
        adView.reportAdEvent(eventName, model, place);
    }

    /**
     * The page id is "zixun" for news slots and "index" otherwise. Show and fail events are built
     * on showParam and click events on clickParam, with id prefixes adm, admc and admf. In every
     * branch, whether the query starts with "?" is decided by showParam: a base ending in "?" gets
     * none. Any other event name leaves url null, which is still passed to click.
     */
    private void reportAdEvent(String eventName, BannerAdModel model, int place) {
        String pageid = "index";
        String url = null;
        if (place == TYPE_ZIXUNPAGE) {
            pageid = "zixun";
        }
        if ("show".equals(eventName)) {
            if (showParam != null) {
                if (showParam.lastIndexOf("?") == showParam.length() - 1) {
                    url = buildTrackUrl("id=adm_%s_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=&" +
                                    "platform=gphone&app_ver=%s&operator=android%s&adsize=", model.getId(), showParam,
                            eventName, pageid);
                } else {
                    url = buildTrackUrl("?id=adm_%s_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=&" +
                                    "platform=gphone&app_ver=%s&operator=android%s&adsize=", model.getId(), showParam,
                            eventName, pageid);
                }
            }
        } else if ("click".equals(eventName)) {
            if (showParam != null) {
                if (showParam.lastIndexOf("?") == showParam.length() - 1) {
                    url = buildTrackUrl("id=admc_%s_%s&ld=mobile&fid=admc_%s,admc_all&client_userid=&" +
                                    "platform=gphone&app_ver=%s&operator=android%s&adsize=", model.getId(), clickParam,
                            eventName, pageid);
                } else {
                    url = buildTrackUrl("?id=admc_%s_%s&ld=mobile&fid=admc_%s,admc_all&client_userid=&" +
                                    "platform=gphone&app_ver=%s&operator=android%s&adsize=", model.getId(), clickParam,
                            eventName, pageid);
                }
            }
        } else if ("fail".equals(eventName)) {
            if (showParam != null) {
                if (showParam.lastIndexOf("?") == showParam.length() - 1) {
                    url = buildTrackUrl("id=admf_%s_%s&ld=mobile&fid=admf_%s,admf_all&client_userid=&" +
                                    "platform=gphone&app_ver=%s&operator=android%s&adsize=", model.getId(), showParam,
                            eventName, pageid);
                } else {
                    url = buildTrackUrl("?id=admf_%s_%s&ld=mobile&fid=admf_%s,admf_all&client_userid=&" +
                                    "platform=gphone&app_ver=%s&operator=android%s&adsize=", model.getId(), showParam,
                            eventName, pageid);
                }
            }
        }
        click(url);
    }

    /**
     * Returns null when there is no base. The template's placeholders are filled in order with the
     * page id, the model id twice, a fixed version string and the OS release. For page "index" and
     * id "12", the query starts "id=adm_index_12" and has "fid=adm_12".
     */
    private String buildTrackUrl(String urlPrefix, String id, String mediaUrl, String click, String adsize) {
        if (mediaUrl == null) {
            return null;
        }
        return mediaUrl + String.format(urlPrefix, adsize, id, id,
                "G037.08.11", Build.VERSION.RELEASE);
    }

    private void click(String url) {
        AdStatistics.sendStatRequest(url, false);
    }


}
