/*
 * Reads and writes banner-ad cache entries as files named by the cache key in the app's cache
 * directory, serving MobileDataCache through the CacheCallback interface. createItem wraps a
 * file's bytes in a CacheItem, and onStore writes an item's bytes back. Storing the list file also
 * starts an OpeningAdvertising list request with the manager's context. onResult does nothing.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.android.component.ad.OpeningAdvertising;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 横幅广告参数和列表的缓存: 以缓存名为文件名写到应用缓存目录, getCacheData 从那里读回;
 * 开屏广告也读这个列表文件, 所以列表存好后下载其中缺少的开屏广告图片, 留待下次启动显示
 */
public class BannerAdReadCacheCallback implements CacheCallback<CacheItem> {
    final HxBannerAdManager manager;

    public BannerAdReadCacheCallback(HxBannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public CacheItem createItem(String key, int flags, Object userData) {
        // A null read (no file) returns no item, so the caller sees a miss rather than an empty
        // entry.
        byte[] bytes = FileCache.readBytes(manager.mContext, key);
        if (bytes == null) {
            return null;
        }
        CacheItem item = new CacheItem();
        item.setName(key);
        item.setData(bytes);
        return item;
    }

    @Override
    public void onResult(int flags, CacheItem item, Object userData) {
    }

    @Override
    public void onStore(String key, int flags, CacheItem item, Object userData) {
        if (item == null || item.getBytes() == null) {
            return;
        }
        OutputStream out = FileCache.createCacheOutputStream(manager.mContext, key);
        if (out == null) {
            return;
        }
        try {
            out.write(item.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
        if (HxBannerAdManager.BANNER_LISTFILE.equals(key)) {
            new OpeningAdvertising(manager.mContext).requestAdListData();
        }
    }
}
