/*
 * Plugs the shared NewsParser.parseXml routine into the parse entry point.
 */
package com.evtanix.optimize;

import java.io.InputStream;

/**
 * 资讯栏目等 XML 列表的解析
 */
public class DefaultNewsParser extends NewsParser {

	@Override
	public ParseResult parse(InputStream in) throws Exception {
		return parseXml(in);
	}
}
