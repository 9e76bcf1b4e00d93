/*
 * Passes ad display commands to the manager's current banner-ad status listener, on the looper
 * given at construction. The listener is read once per message, and the message is dropped when
 * none is set.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.android.component.ad.HxBannerAdManager.BannerAdModel;

/**
 * 主线程上把广告交给当前的广告位: 1 显示 obj 的广告, 2 显示默认广告, 0 取消
 */
public class BannerAdHandler extends Handler {
    final HxBannerAdManager manager;

    public BannerAdHandler(HxBannerAdManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        HxBannerAdManager.IChangeBannerAdShowStatus status = manager.mIChangeBannerAdShowStatus;
        switch (msg.what) {
        case 0:
            if (status != null) {
                status.cancelBannerAd();
            }
            break;
        case 1:
            // Only a BannerAdModel payload is shown, together with the show and click URLs of the
            // manager's current ad list model; any other payload is ignored.
            if (status != null && msg.obj instanceof BannerAdModel) {
                BannerAdModel model = (BannerAdModel) msg.obj;
                BannerAdListModel list = manager.mBannerAdListModel;
                status.displayBannerAd(model.getBitmap(), model, list.showUrl, list.clickUrl);
            }
            break;
        case 2:
            if (status != null) {
                status.displayDefaultAds();
            }
            break;
        // Any other message code does nothing.
        default:
            break;
        }
    }
}
