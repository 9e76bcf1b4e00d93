/*
 * Holds the four string values sent with the next ad list request, along with the manager and
 * context it was made for; all values are public fields, and ipCode also has a getter and setter.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.android.component.ad.HxBannerAdManager;

/**
 * 请求广告列表时带上的参数值, 由上次的列表返回并缓存
 */
public class BannerParameterModel {
    final HxBannerAdManager manager;
    final Context context;
    public String adListVersion;
    public String useCode;
    public String mobiCode;
    public String ipCode;

    public BannerParameterModel(HxBannerAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public String getIpCode() {
        return ipCode;
    }

    public void setIpCode(String ipCode) {
        this.ipCode = ipCode;
    }
}
