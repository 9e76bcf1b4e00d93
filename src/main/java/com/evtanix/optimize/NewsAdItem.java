/*
 * Plain bean of string fields for one ad slot or headline item. getUrl and setUrl are aliases of
 * the link-url accessors and share the single linkUrl field, so setting either overwrites the
 * other.
 */
package com.evtanix.optimize;

/**
 * 头条广告位的一项: 类型(0 链接, 4 微信), 有效起止时间, 图片和链接地址, 统计id; 头条第一条新闻也用它(标题+地址)
 */
public class NewsAdItem {
	/**
	 * Kept as text, with no check of its value here.
	 */
	private String type;
	/**
	 * Start and end times are stored as given; nothing here parses them or compares them with the
	 * current time.
	 */
	private String startTime;
	private String endTime;
	private String imageUrl;
	/**
	 * Backs both getLinkUrl and getUrl.
	 */
	private String linkUrl;
	private String statisticsId;
	private String title;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getLinkUrl() { return linkUrl; }
	public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
	public String getStatisticsId() { return statisticsId; }
	public void setStatisticsId(String statisticsId) { this.statisticsId = statisticsId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	/** 头条第一条新闻的地址即链接地址 */
	public String getUrl() { return linkUrl; }
	public void setUrl(String url) { this.linkUrl = url; }
}
