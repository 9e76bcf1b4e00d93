/*
 * Polls the ad view's setting once a second and keeps the view's currentTimeIntervalFlag in step
 * with it. The flag is read and written under the shared lock, and a show or hide is posted only
 * when it changes.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.AdView;

/**
 * 时间片探测线程: 每秒检查一次是否在显示时间片内, 进出时间片时显示或隐藏广告
 */
public class DetectionThread extends Thread {
    final AdView adView;
    final Object lock;
    /**
     * Volatile so another thread can stop the loop. The thread also stops on interrupt or when the
     * setting is null.
     */
    public volatile boolean running = true;

    public DetectionThread(AdView adView, Object lock, String name) {
        super(name);
        this.adView = adView;
        this.lock = lock;
    }

    @Override
    public void run() {
        while (running) {
            com.evtanix.android.component.AdSetting setting = adView.getAdSetting();
            if (setting == null) {
                return;
            }
            int flag = setting.isAdShowTimeSlice() ? AdView.FLAG_AD_ENABLE_SHOW_TIME_INTERVAL
                    : AdView.FLAG_AD_DISABLE_SHOW_TIME_INTERVAL;
            synchronized (lock) {
                // Posts on a change only. If the slice ends, one postAdHidden follows, and nothing
                // more until it begins again.
                if (flag != adView.currentTimeIntervalFlag) {
                    adView.currentTimeIntervalFlag = flag;
                    if (flag == AdView.FLAG_AD_ENABLE_SHOW_TIME_INTERVAL) {
                        adView.postAdShow();
                    } else {
                        adView.postAdHidden();
                    }
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
