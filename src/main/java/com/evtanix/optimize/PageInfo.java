/*
 * Mutable description of a page. Frame, page and group ids are fixed at construction; the other
 * fields are set later through setters and read through getters. Until set, ints are 0 and strings
 * and the listener are null.
 */
package com.evtanix.optimize;

/**
 * Description of a page: frame id and page id, the group it is stacked in, type and subtype,
 * name and title, the resource name of its icon, the sort id of its table and the stock it
 * shows. The page on screen also holds the listener that gets the back action first.
 */
public class PageInfo {

	private int frameId;
	private int pageId;
	private int groupId;
	private int type;
	private int subType;
	private int sortId;
	private String name;
	private String title;
	private String resName;
	private String stockCode;
	/**
	 * Set and cleared only through its two methods; getBackActionListener returns null when none
	 * is set.
	 */
	private BackActionListener backActionListener;

	public PageInfo(int frameId, int pageId, int groupId) {
		this.frameId = frameId;
		this.pageId = pageId;
		this.groupId = groupId;
	}

	public int getFrameId() {
		return frameId;
	}

	public int getPageId() {
		return pageId;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getType() {
		return type;
	}

	public int getSubType() {
		return subType;
	}

	/**
	 * Type and subtype are only ever set together.
	 */
	public void setType(int type, int subType) {
		this.type = type;
		this.subType = subType;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The tab title; the name when no title is set. */
	public String getTitle() {
		// A null title falls back to the name, e.g. name "X" gives "X". An empty title string is
		// returned as is.
		return title != null ? title : name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setOnBackActionOnTopListener(BackActionListener listener) {
		this.backActionListener = listener;
	}

	public void removeOnBackActionOnTopListener() {
		this.backActionListener = null;
	}

	public BackActionListener getBackActionListener() {
		return backActionListener;
	}
}
