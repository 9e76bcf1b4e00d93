/*
 * A bounded map of cache entries. childMap holds the items and order holds their keys by first
 * insertion, and putItem evicts from the front while the group is over capacity. count follows
 * childMap's size, and every access is synchronized on the group.
 */
package com.evtanix.optimize;

import java.util.Hashtable;

/**
 * A named group of cache entries of MobileDataCache, holding at most capacity
 * items; the oldest item leaves when a new one comes in.
 */
public class CacheGroup {

    final MobileDataCache owner;
    public int groupKey;
    public String name;
    public int capacity;
    public int count;
    public boolean persist;
    public Hashtable childMap;
    private final java.util.LinkedList<String> order = new java.util.LinkedList<String>();

    public CacheGroup(MobileDataCache owner) {
        this.owner = owner;
    }

    public synchronized CacheItem getItem(String key) {
        return childMap == null ? null : (CacheItem) childMap.get(key);
    }

    public synchronized void putItem(String key, CacheItem item) {
        if (childMap == null) {
            childMap = new Hashtable();
        }
        // Replacing a key keeps its old place in order, so eviction goes by first insertion, not
        // last use; a capacity of 0 or less means no limit.
        if (childMap.put(key, item) == null) {
            order.add(key);
        }
        while (capacity > 0 && order.size() > capacity) {
            childMap.remove(order.removeFirst());
        }
        count = childMap.size();
    }

    public synchronized void removeItem(String key) {
        if (childMap != null && childMap.remove(key) != null) {
            order.remove(key);
            count = childMap.size();
        }
    }
}
