/*
 * Plain bean: each getter returns what its setter stored, with no checks; unset strings are null
 * and unset ints 0.
 */
package com.evtanix.optimize;

/** One entry of a special-feature list: title, target page, query and pay pages, flags. */
public class TejiListItem {

	private String title;
	private int pageId;
	/**
	 * queryUrl and payUrl are stored as given, not validated.
	 */
	private String queryUrl;
	private String payUrl;
	private String serviceId;
	/**
	 * typeFlag and styleFlag are kept as raw ints; nothing here interprets them.
	 */
	private int typeFlag;
	private int styleFlag;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getPageId() { return pageId; }
	public void setPageId(int pageId) { this.pageId = pageId; }
	public String getQueryUrl() { return queryUrl; }
	public void setQueryUrl(String queryUrl) { this.queryUrl = queryUrl; }
	public String getPayUrl() { return payUrl; }
	public void setPayUrl(String payUrl) { this.payUrl = payUrl; }
	public String getServiceId() { return serviceId; }
	public void setServiceId(String serviceId) { this.serviceId = serviceId; }
	public int getTypeFlag() { return typeFlag; }
	public void setTypeFlag(int typeFlag) { this.typeFlag = typeFlag; }
	public int getStyleFlag() { return styleFlag; }
	public void setStyleFlag(int styleFlag) { this.styleFlag = styleFlag; }
}
