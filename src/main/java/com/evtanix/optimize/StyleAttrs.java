/*
 * Gives the custom views one place to fetch their styleable attribute arrays: each constant is the
 * very array object held in R.styleable, so the attribute indexes generated in R still apply to
 * it.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * The styleables read by the custom views (obtainStyledAttributes with these arrays). Indexes are
 * those of res/values/attrs.xml.
 */
public final class StyleAttrs {

	public static final int[] Transaction = R.styleable.Transaction;
	public static final int[] RevisePassword = R.styleable.RevisePassword;
	/** Named MessageCenterList in R: the pull-to-refresh library owns a PullToRefresh styleable. */
	public static final int[] PullToRefresh = R.styleable.MessageCenterList;
	public static final int[] NewsBase = R.styleable.NewsBase;
	public static final int[] NewsGroup = R.styleable.NewsGroup;
	public static final int[] TableHeader = R.styleable.TableHeader;
	public static final int[] Browser = R.styleable.Browser;
	public static final int[] AdView = R.styleable.AdView;
	public static final int[] AdsContainer = R.styleable.AdsContainer;
	public static final int[] HQNewsList = R.styleable.HQNewsList;
	public static final int[] StockSearch = R.styleable.StockSearch;
	public static final int[] AndroidColumnDragableTable = R.styleable.AndroidColumnDragableTable;
	public static final int[] DragableListViewItem = R.styleable.DragableListViewItem;

	/**
	 * Private constructor: only the static arrays are used, never an instance.
	 */
	private StyleAttrs() {
	}
}
