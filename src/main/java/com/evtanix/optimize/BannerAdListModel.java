/*
 * Holds the banner ad list maps, the server codes and URLs, and two intervals that arrive as
 * strings and are clamped by one helper before they are stored.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ad.HxBannerAdManager;

import java.util.HashMap;

/**
 * 横幅广告列表: 广告id到BannerAdModel的表, 各广告位(zixun/index)的 id->percent 表, 刷新和轮播时间
 */
public class BannerAdListModel {
    private static final int SHOW_AD_MIN_TIME = 15;
    private static final int SHOW_AD_MAX_TIME = 120;
    private static final int REFRESH_ADLIST_MIN_TIME = 120;
    private static final int REFRESH_ADLIST_MAX_TIME = 3600;
    private static final int REFRESH_ADLIST_DEFAULT_TIME = 1800;

    final HxBannerAdManager manager;
    public HashMap adModelMap;
    public HashMap positionPercentMap;
    public String adListVersion;
    public String useCode;
    public String mobiCode;
    public String ipCode;
    public String showUrl;
    public String clickUrl;
    /** 轮播间隔(秒), "0" = 还没有列表, 不轮播 */
    private String showAdTime = "0";
    /** 列表刷新间隔(秒) */
    private int adListTime = REFRESH_ADLIST_DEFAULT_TIME;

    public BannerAdListModel(HxBannerAdManager manager) {
        this.manager = manager;
    }

    public String getShowAdTime() {
        return showAdTime;
    }

    /** 服务器给的秒数限制在 15..120 之间; 不是数字时不轮播 */
    public void setShowAdTime(String time) {
        // Parsing happens in clamp: "200" becomes "120", "5" and "0" both become "15", and only a
        // value that fails to parse gives "0".
        showAdTime = String.valueOf(clamp(time, 0, SHOW_AD_MIN_TIME, SHOW_AD_MAX_TIME));
    }

    public int getAdListTime() {
        return adListTime;
    }

    /** 限制在 120..3600 秒之间; 不是数字时用 1800 */
    public void setAdListTime(String time) {
        // "60" gives 120, "7200" gives 3600, and a value that fails to parse gives 1800.
        adListTime = clamp(time, REFRESH_ADLIST_DEFAULT_TIME, REFRESH_ADLIST_MIN_TIME, REFRESH_ADLIST_MAX_TIME);
    }

    /**
     * Spaces around the value are trimmed before parsing; a null value throws inside the try and
     * also yields def.
     */
    private static int clamp(String value, int def, int min, int max) {
        try {
            int v = Integer.parseInt(value.trim());
            return v < min ? min : (v > max ? max : v);
        } catch (Exception e) {
            return def;
        }
    }
}
