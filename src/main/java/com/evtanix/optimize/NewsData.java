/*
 * Plain holder for one entry of a stock's news list: the headline, where it came from, and the
 * link of its detail page.
 */
package com.evtanix.optimize;

/**
 * 个股新闻列表的一条: 标题、来源、详情地址
 */
public class NewsData {
	private String title;
	private String source;
	private String link;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
}
