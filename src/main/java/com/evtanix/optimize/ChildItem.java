/*
 * Describes one news entry of the list, and is also the argument for opening its detail. The
 * four-argument form instead carries the list request: column id, page size, start offset and last
 * newest time, all as text.
 */
package com.evtanix.optimize;

/**
 * 西南资讯的一条(列表的子项, 也是打开详情 5023 的参数): id, 标题, 时间;
 * 四个参数的构造是列表请求: 栏目 id, 每页条数, 起始条数, 上次最新时间。
 */
public class ChildItem {
	public String id;
	public String title;
	public long time;
	public String forumId;
	public String pageSize;
	public String start;
	public String lastDate;

	public ChildItem() {
	}

	public ChildItem(String forumId, String pageSize, String start, String lastDate) {
		this.forumId = forumId;
		this.pageSize = pageSize;
		this.start = start;
		this.lastDate = lastDate;
	}

	/** 标题 */
	public void a(String title) {
		this.title = title;
	}

	/** 时间(毫秒) */
	public void a(long time) {
		this.time = time;
	}

	/** 这一条的详情地址 */
	public String getDetailUrl() {
		// The id is appended as is, so a null id puts the text null into the URL.
		return ServerSettings.httpBase() + "/xinan/zixun/detail?id=" + id;
	}
}
