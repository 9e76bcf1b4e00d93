/*
 * Builds the finance back-end endpoint URLs by prefixing ServerSettings.httpBase() to fixed paths.
 * This happens once, when the class is first loaded, so later changes to the base URL are not seen
 * by these constants.
 */
package com.evtanix.optimize;

/**
 * URLs of the finance-product back-end (XiNan pages), under the base URL of server.properties,
 * and the news source names those pages accept.
 */
public class UrlConfig {

	/**
	 * Each constant is concatenated during class initialisation, so ServerSettings must already be
	 * able to give its base URL when any of these is first read.
	 */
	public static final String FINANCE_LIST_URL = ServerSettings.httpBase() + "/finance/list";
	public static final String XTLC_LIST = ServerSettings.httpBase() + "/finance/xtlc";
	public static final String searchUrl = ServerSettings.httpBase() + "/finance/yhlc";
	public static final String fundListUrl = ServerSettings.httpBase() + "/finance/fund";
	public static final String companyListUrl = ServerSettings.httpBase() + "/finance/company";
	public static final String FINANCE_DETAIL_URL = ServerSettings.httpBase() + "/finance/detail";
	public static final String YHLC_DETAIL = ServerSettings.httpBase() + "/finance/detail/yhlc";
	public static final String productDetailUrl = ServerSettings.httpBase() + "/finance/detail/xnlc";
	public static final String FUND_DETAIL_URL = ServerSettings.httpBase() + "/finance/detail/fund";

	/** Shared and mutable: pages read it on every init. */
	public static String[] ALLOWED_ITEMS = { "要闻", "公告", "研报", "理财" };
}
