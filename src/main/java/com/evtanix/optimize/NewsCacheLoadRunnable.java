/*
 * Parses one news cache file on a worker thread and passes a non-null result to the page through
 * NewsBase.deliverCache. A missing or unparsable file only produces a log line. The stream is
 * closed in every case, and errors from close are ignored.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.NewsBase;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 在线程池里解析资讯缓存文件, 交给页面的 onDataStruct, 再报告 LOAD_CACHE_SUCCESS
 */
public class NewsCacheLoadRunnable implements Runnable {
	final NewsBase base;
	final String path;
	final NewsParser parser;

	public NewsCacheLoadRunnable(NewsBase base, String path, NewsParser parser) {
		this.base = base;
		this.path = path;
		this.parser = parser;
	}

	@Override
	public void run() {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ParseResult result = parser.parse(in);
			if (result != null) {
				NewsBase.deliverCache(base, result);
			}
		} catch (Exception e) {
			Logger.error("NewsCacheLoadRunnable", "cache " + path + " unreadable: " + e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
