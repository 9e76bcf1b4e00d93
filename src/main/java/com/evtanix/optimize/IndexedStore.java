package com.evtanix.optimize;

import java.util.HashMap;

/** Int-keyed store of curve series and info data. */
public class IndexedStore {
    private final HashMap<Integer, Object> map = new HashMap<Integer, Object>();

    public boolean isEmpty() {
        return map.isEmpty();
    }
    public Object get(int key) {
        return map.get(key);
    }
    public void put(int key, Object value) {
        map.put(key, value);
    }
    public void clear() {
        map.clear();
    }
}
