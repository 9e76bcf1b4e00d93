/*
 * Holds one deferred cache write and, when a ThreadPool worker runs it, passes the captured key,
 * flags, callback, item and user data to MobileDataCache.storeEntry on that worker thread.
 */
package com.evtanix.optimize;

/**
 * 异步保存执行方法
 * 
 */
class AsyncWriteTask implements Runnable {

	final MobileDataCache cache;
	final String key;
	final int flags;
	final CacheCallback callback;
	final CacheItem entry;
	final Object data;

	AsyncWriteTask(MobileDataCache mgr, String key, int flags, CacheCallback callback,
			CacheItem entry, Object data) {
		this.cache = mgr;
		this.key = key;
		this.flags = flags;
		this.callback = callback;
		this.entry = entry;
		this.data = data;
	}

	@Override
	public void run() {

		cache.storeEntry(key, flags, callback, entry, data);
	}

}
