/*
 * A RuntimeParam with a page id added; the value ALL_PAGES (-1) targets every page instead of one.
 */
package com.evtanix.optimize;

/**
 * A runtime parameter for one page of a PageQueue, or for all of them with ALL_PAGES.
 */
public class PageRuntimeParam extends RuntimeParam {

	public static final int ALL_PAGES = -1;

	public int pageId;

	public PageRuntimeParam(int type, Object value, int pageId) {
		super(type, value);
		this.pageId = pageId;
	}
}
