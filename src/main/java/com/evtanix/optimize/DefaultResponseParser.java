/*
 * Routes ResponseParser's parse to the static NewsParser.parseXml, and lets any parse exception
 * pass to the caller.
 */
package com.evtanix.optimize;

import java.io.InputStream;

/**
 * The parser a NetRequestManager request uses for an XML news list: rows become the columns of an
 * XmlParseResult (title, source, link ...).
 */
public class DefaultResponseParser extends ResponseParser {

	public ParseResult parse(InputStream in) throws Exception {
		return NewsParser.parseXml(in);
	}
}
