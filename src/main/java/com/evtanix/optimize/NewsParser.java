/*
 * Base for turning a server reply stream into a ParseResult; subclasses supply parse and may name
 * a cache file. parseXml is a shared helper that flattens a two-level XML document into single
 * values and columns.
 */
package com.evtanix.optimize;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯数据解析器: 把服务器返回的文档解析成 ParseResult。
 * getCacheName 不为 null 时, 请求成功后原文存进资讯缓存目录的这个文件。
 */
public abstract class NewsParser {

	public abstract ParseResult parse(InputStream in) throws Exception;

	public String getCacheName() {
		return null;
	}

	/**
	 * 根节点下只有文字的子节点是单值(如 total), 有子节点的是一行(如 item), 行里每个子节点的名字是一列。
	 * 某行缺少的列取 ""。
	 */
	public static XmlParseResult parseXml(InputStream in) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, null);
		XmlParseResult result = new XmlParseResult();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		LinkedHashMap<String, Boolean> names = new LinkedHashMap<String, Boolean>();
		Map<String, String> row = null;
		String tag = null;
		StringBuilder text = new StringBuilder();
		int depth = 0;
		for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e == XmlPullParser.START_TAG) {
				depth++;
				// A depth-3 start means the enclosing depth-2 element is a row, so the row map is
				// opened at its first child and reused by later children.
				if (depth == 3 && row == null && tag != null) {
					row = new LinkedHashMap<String, String>();
				}
				tag = p.getName();
				text.setLength(0);
			} else if (e == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (e == XmlPullParser.END_TAG) {
				// Example: a root that holds total with text 2 and two item elements, the first
				// with t=a and the second with t=b and s=x, yields value total="2" and columns
				// t=[a,b] and s=["",x].
				if (depth == 3 && row != null) {
					row.put(p.getName(), text.toString().trim());
					names.put(p.getName(), true);
				} else if (depth == 2) {
					if (row != null) {
						rows.add(row);
						row = null;
					} else {
						result.putValue(p.getName(), text.toString().trim());
					}
				}
				text.setLength(0);
				depth--;
			}
		}
		// Columns keep first-seen name order through the LinkedHashMap, and every column has
		// exactly one entry per row.
		for (String name : names.keySet()) {
			String[] column = new String[rows.size()];
			for (int i = 0; i < column.length; i++) {
				String v = rows.get(i).get(name);
				column[i] = v == null ? "" : v;
			}
			result.putColumn(name, column);
		}
		return result;
	}
}
