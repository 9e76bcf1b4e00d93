/*
 * Carries the settings for opening a news detail page; it is a plain bean whose setters apply no
 * checks.
 */
package com.evtanix.optimize;

/**
 * 打开资讯详情页(2704/2209/2058)的参数, 作为 24 号参数的值或 extra 传递
 */
public class NewsDetailParam {
	private int type;
	private String id;
	private String url;
	private String title;
	private String pageTitle;
	private String description;
	private String stockName;
	/**
	 * NewsHiddenTextView passes seq, not id, to the content page as its content id.
	 */
	private String seq;
	private String column;
	/**
	 * Boxed, so null can mean that no time was given.
	 */
	private Long time;
	private int index;
	private int position;
	private int openMode;
	private int pageType;
	/**
	 * Only the value 1 is tested, in NewsHiddenTextView, where it selects NEWS_TYPE_F10. The
	 * default 0 and every other value select NEWS_TYPE_ZX.
	 */
	private int sourceType;
	/**
	 * showTitle and enabled start as true; every other flag starts as false, every number as 0 and
	 * every object as null.
	 */
	private boolean showTitle = true;
	private boolean switchable;
	private boolean enabled = true;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	/**
	 * NewsHiddenTextView copies url and title onto the content page before it initialises it.
	 */
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPageTitle() { return pageTitle; }
	public void setPageTitle(String pageTitle) { this.pageTitle = pageTitle; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getStockName() { return stockName; }
	public void setStockName(String stockName) { this.stockName = stockName; }
	public String getSeq() { return seq; }
	public void setSeq(String seq) { this.seq = seq; }
	public String getColumn() { return column; }
	public void setColumn(String column) { this.column = column; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public int getPosition() { return position; }
	public void setPosition(int position) { this.position = position; }
	public int getOpenMode() { return openMode; }
	public void setOpenMode(int openMode) { this.openMode = openMode; }
	public int getPageType() { return pageType; }
	public void setPageType(int pageType) { this.pageType = pageType; }
	public int getSourceType() { return sourceType; }
	public void setSourceType(int sourceType) { this.sourceType = sourceType; }
	public boolean isShowTitle() { return showTitle; }
	public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
	public boolean isSwitchable() { return switchable; }
	public void setSwitchable(boolean switchable) { this.switchable = switchable; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
