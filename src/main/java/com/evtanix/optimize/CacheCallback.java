/*
 * Each hook gets the caller's flags and userData, and createItem and onStore also get the entry
 * key.
 */
package com.evtanix.optimize;

/**
 * Callback of MobileDataCache.fetchData/fetchEntry: builds an entry for callback-only groups
 * (flag 0x100), receives the read result and stores an entry itself.
 */
public interface CacheCallback<T> {

	T createItem(String key, int flags, Object userData);

	void onResult(int flags, T item, Object userData);

	void onStore(String key, int flags, T item, Object userData);
}
