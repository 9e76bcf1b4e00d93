/*
 * Map of ad entries under string keys plus the display-statistics address, tied to its
 * OpeningAdvertising. put replaces an entry with the same key; clear empties the map and drops
 * showUrl together, so a reload starts from nothing.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ad.OpeningAdvertising;

import java.util.HashMap;

/**
 * 开屏广告列表: id -> OpenAdItem, 和显示统计地址
 */
public class OpenAdListModel {
    final OpeningAdvertising owner;
    public HashMap items = new HashMap();
    public String showUrl;

    public OpenAdListModel(OpeningAdvertising owner) {
        this.owner = owner;
    }

    public void put(String key, OpenAdItem item) {
        items.put(key, item);
    }

    public void clear() {
        items.clear();
        showUrl = null;
    }
}
