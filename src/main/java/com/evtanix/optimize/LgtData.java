/*
 * Wraps the given post list as is; it may be null, which the adapter checks.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * 首页热帖节点的数据：帖子列表（NodeItem），按position排好序
 */
public class LgtData {

    private final ArrayList items;

    public LgtData(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return items;
    }
}
