/*
 * Holds the settings for the web ad view. The ad page address and a map from page id to slot pid
 * are seeded from server settings. The ad page's script then writes display time slices and a
 * click-through address through the JavaScript interface methods, and calls ready(), which posts
 * INIT_FINISH_WHAT to the AdView handler. After that the view asks isAdShowTimeSlice, getAdId and
 * browseCurrentUrl. clear() drops the per-ad state before the next ad, while the page map and url
 * stay. The slice methods are synchronized because script calls arrive on a WebView thread rather
 * than the UI thread.
 */
package com.evtanix.android.component;

import android.webkit.JavascriptInterface;

import com.evtanix.optimize.ServerSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 网页广告的设置: 广告地址和页面id到广告位pid的对应(先取设置文件的), 广告页面的脚本通过 "adSettings"
 * 写入显示时间片(如 "0930-1130,1300-1500")和点击后打开的地址(也可改前两项); 写完调 ready()。
 */
public class AdSetting {
    private final AdView adView;
    /**
     * Maps page id to ad slot pid; a later setAdId for the same page replaces the earlier pid.
     */
    private final HashMap<Integer, Integer> adIds = new HashMap<Integer, Integer>();
    /**
     * Each entry is {start, end} in minutes since midnight, with the end excluded.
     */
    private final List<int[]> adTimeSlice = new ArrayList<int[]>();
    private String url;
    private String currentAdUrl;
    private String browseUrl;

    public AdSetting(AdView adView) {
        this.adView = adView;
        // 广告页地址和页面id到广告位的对应先取设置文件里的(ad.view.path, ad.view.pages "页面id:pid,..."), 页面脚本可改
        url = ServerSettings.httpBase() + ServerSettings.get("ad.view.path", "");
        // E.g. "3:12, 7:40" maps 3 to 12 and 7 to 40; an empty setting splits into one empty
        // piece, whose parse fails and is skipped.
        for (String pair : ServerSettings.get("ad.view.pages", "").split(",")) {
            String[] kv = pair.split(":");
            // A pair without a colon throws an index exception and a non-number throws
            // NumberFormatException; both are caught, so only that pair is dropped.
            try {
                adIds.put(Integer.parseInt(kv[0].trim()), Integer.parseInt(kv[1].trim()));
            } catch (Exception e) {
            }
        }
    }

    @JavascriptInterface
    public void setUrl(String url) {
        this.url = url;
    }

    @JavascriptInterface
    public void setAdId(int pageId, int pid) {
        adIds.put(pageId, pid);
    }

    /** 时间片 "HHmm-HHmm" 以逗号分隔, 写错的片段忽略 */
    @JavascriptInterface
    public synchronized void setTimeSlice(String slices) {
        // Clearing first means a null or all-invalid string leaves no slices, so isAdShowTimeSlice
        // then returns false.
        adTimeSlice.clear();
        if (slices == null) {
            return;
        }
        for (String s : slices.split(",")) {
            String[] p = s.trim().split("-");
            try {
                int from = Integer.parseInt(p[0].trim());
                int to = Integer.parseInt(p[1].trim());
                // HHmm becomes minutes: "0930" parses to 930, giving 9*60+30 = 570, and "1130"
                // gives 690, so the slice covers 570 up to but not including 690.
                adTimeSlice.add(new int[] { from / 100 * 60 + from % 100, to / 100 * 60 + to % 100 });
            } catch (Exception e) {
            }
        }
    }

    @JavascriptInterface
    public void setBrowseUrl(String browseUrl) {
        this.browseUrl = browseUrl;
    }

    /** 广告页面加载并设置完成 */
    @JavascriptInterface
    public void ready() {
        // Only posts a message; the AdView handler does the work on its own thread.
        adView.handler.sendEmptyMessage(AdView.INIT_FINISH_WHAT);
    }

    public synchronized List getAdTimeSlice() {
        // A copy is returned so callers can iterate without holding the lock while the script
        // replaces the slices.
        return new ArrayList<int[]>(adTimeSlice);
    }

    /** 现在是否在某个显示时间片内 */
    public synchronized boolean isAdShowTimeSlice() {
        Calendar c = Calendar.getInstance();
        // At 10:15 now is 615, which lies inside a 570-690 slice.
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        for (int[] slice : adTimeSlice) {
            if (now >= slice[0] && now < slice[1]) {
                return true;
            }
        }
        return false;
    }

    public int getAdId(int pageId) {
        Integer pid = adIds.get(pageId);
        // -1 tells the caller that no slot is set for the page.
        return pid == null ? -1 : pid;
    }

    public String getUrl() {
        return url;
    }

    public String getCurrentAdUrl() {
        return currentAdUrl;
    }

    public void setCurrentAdUrl(String currentAdUrl) {
        this.currentAdUrl = currentAdUrl;
    }

    public void browseCurrentUrl() {
        // Does nothing until the script has set a click address for the current ad.
        if (browseUrl != null) {
            adView.handler.obtainMessage(AdView.BROWSE_URL_WHAT, browseUrl).sendToTarget();
        }
    }

    /** 换广告前清掉上一个广告的时间片和点击地址; 页面id的对应和广告地址保留 */
    public synchronized void clear() {
        adTimeSlice.clear();
        browseUrl = null;
        currentAdUrl = null;
    }
}
