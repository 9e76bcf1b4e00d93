/*
 * Plain holder for one news column as NewsColumnAdapter shows it: the name line, today's summary
 * line under it, and the url of that column's news list.
 */
package com.evtanix.optimize;

/**
 * 资讯栏目: 名称, 今日摘要, 栏目新闻列表地址
 */
public class NewsColumnItem {
	private String name;
	private String today;
	private String url;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getToday() { return today; }
	public void setToday(String today) { this.today = today; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
