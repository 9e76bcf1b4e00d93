/*
 * Turns a tap on a banner ad into one action. The click is reported through AdsContainer.trackAd
 * first, and then the model's jump URL decides what happens. An address ending in .apk is handed
 * to the system download manager. Any other address opens either as page 2710, with the URL as a
 * RuntimeParam, or in an external viewer, as isOpenInnerWebView chooses. The fields are set once
 * in the constructor, so one listener serves one ad model and one place.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evtanix.android.component.AdsContainer;
import com.evtanix.android.component.ad.HxBannerAdManager.BannerAdModel;

/**
 * 横幅广告点击: 发点击统计, apk 地址下载, 否则在浏览器页(2710)或外部浏览器打开
 */
public class AdClickListener implements View.OnClickListener {
    final AdsContainer container;
    final BannerAdModel model;
    final int place;
    final Activity activity;

    public AdClickListener(AdsContainer container, BannerAdModel model, int place, Activity activity) {
        this.container = container;
        this.model = model;
        this.place = place;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reporting comes before the URL check, so an ad without a target still counts as clicked.
        AdsContainer.trackAd(container, "click", model, place);
        String url = model.getJumpUrl();
        // A null or blank jump URL ends the click here; trim makes a URL of only spaces count as
        // blank.
        if (url == null || "".equals(url.trim())) {
            return;
        }
        // The suffix test ignores case, so ".APK" also downloads. A URL with a query after ".apk"
        // does not match and goes to one of the viewer branches.
        if (url.toLowerCase().endsWith(".apk")) {
            // Everything after the last slash becomes both the file name and the title, e.g.
            // "d/app.apk" gives "app.apk".
            String name = url.substring(url.lastIndexOf('/') + 1);
            AppUtils.startDownload(activity, AppUtils.createDownloadInfo(url, name, name,
                    AppUtils.getDownloadDir() == null ? null : AppUtils.getDownloadDir().getAbsolutePath()));
        } else if (model.isOpenInnerWebView()) {
            RequestMessage msg = new RequestMessage(1, 2710);
            msg.setParam(new RuntimeParam(0, url));
            AppHolder.dispatchAction(msg);
        } else {
            try {
                // When no app can handle the URL, the exception is caught and only logged, so the
                // tap has no visible effect.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Logger.error("AM_ADS", "AdClickListener no browser for " + url);
            }
        }
    }
}
