/*
 * Gives NewsParser an XML parse step and a fixed cache file name; both overrides only delegate or
 * return a constant.
 */
package com.evtanix.optimize;

import java.io.InputStream;

/**
 * 头条列表的解析器: 解析 XML, 并让加载器把首页原文存为 news_head_line_cache.xml, 下次启动先显示缓存
 */
public class InfoCache extends NewsParser {

	public static final String CACHE_NAME = "news_head_line_cache.xml";

	@Override
	public ParseResult parse(InputStream in) throws Exception {
		// Exceptions from the XML parse reach the caller unchanged.
		return parseXml(in);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}
}
