/*
 * Holds one deferred cache read and, when a ThreadPool worker runs it, hands all captured
 * arguments unchanged to MobileDataCache.fetchCacheEntry, so the disk read and the callback both
 * happen on that worker thread.
 */
package com.evtanix.optimize;

class AsyncReadTask implements Runnable {

	final MobileDataCache cache;
	final String key;
	final int flags;
	final CacheCallback callback;
	final Object data;
	final CacheGroup group;

	AsyncReadTask(MobileDataCache mgr, String key, int flags, CacheCallback callback, Object data,
			CacheGroup group) {
		this.cache = mgr;
		this.key = key;
		this.flags = flags;
		this.callback = callback;
		this.data = data;
		this.group = group;
	}

	@Override
	public void run() {
		cache.fetchCacheEntry(key, flags, callback, data, group);
	}

}
