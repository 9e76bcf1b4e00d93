/*
 * A timer task that, on each run, keeps the ads of percentMap that can be shown now, picks one by
 * weighted random choice and posts it as message 1 to the manager's banner handler. An ad of type
 * hexinad counts only if its image already exists locally, and its bitmap is loaded onto the model
 * before it is posted. percentMap gives the ids and weights, adMap the models for those ids.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.os.Message;

import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.android.component.ad.HxBannerAdManager.BannerAdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

/**
 * 每个轮播周期按 percent 权重随机选一个可显示的广告(非hexinad, 或图片已在本地), 交给主线程显示
 */
public class BannerAdShowTimerTask extends TimerTask {
    final HxBannerAdManager manager;
    final HashMap percentMap;
    final HashMap adMap;
    private final Random random = new Random();

    public BannerAdShowTimerTask(HxBannerAdManager manager, HashMap percentMap, HashMap adMap) {
        this.manager = manager;
        this.percentMap = percentMap;
        this.adMap = adMap;
    }

    @Override
    public void run() {
        List ready = new ArrayList();
        List weights = new ArrayList();
        int total = 0;
        for (Iterator it = percentMap.keySet().iterator(); it.hasNext();) {
            Object id = it.next();
            BannerAdModel model = (BannerAdModel) adMap.get(id);
            if (model == null || ("hexinad".equals(model.adType) && !manager.isAdImgObjectExit(model.imgName, false))) {
                continue;
            }
            Object p = percentMap.get(id);
            // A non-Integer or negative percent counts as weight 0, and a weight-0 ad can win only
            // when every weight is 0.
            int w = p instanceof Integer ? Math.max((Integer) p, 0) : 0;
            ready.add(model);
            weights.add(w);
            total += w;
        }
        if (ready.isEmpty()) {
            return;
        }
        // Weight 0 everywhere: every ready ad is equally likely.
        int index = 0;
        if (total > 0) {
            // Walks the weights cumulatively: with weights 30, 0, 70 and r = 45, 45 ≥ 30 leaves
            // 15, the 0 entry is passed over, and 15 < 70 picks the third ad.
            int r = random.nextInt(total);
            while (r >= (Integer) weights.get(index)) {
                r -= (Integer) weights.get(index);
                index++;
            }
        } else {
            index = random.nextInt(ready.size());
        }
        BannerAdModel model = (BannerAdModel) ready.get(index);
        if ("hexinad".equals(model.adType)) {
            Bitmap bitmap = manager.getAdImgBitmap(model.imgName);
            // If the bitmap can't be loaded now, this period posts nothing.
            if (bitmap == null) {
                return;
            }
            model.bitmap = bitmap;
        }
        Message msg = Message.obtain(manager.mBannerAdHandler, 1, model);
        manager.mBannerAdHandler.sendMessage(msg);
    }
}
