/*
 * Holds the state of one post's comment area: the loaded comments, how many are shown, whether it
 * is expanded, the request status and the server total. Parser calls add comments and set the
 * total, and getControl derives from these fields which footer the CommentView shows.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条热帖和它已加载的评论。status: 0 未请求, 4 请求中, 6 失败, 7 已加载。
 * 评论按服务器顺序（新的在前）追加；更多评论从最小的评论id(cid)往前取。
 */
public class CommentPost {

	public final int pid;
	public final String title;
	public final String content;
	public final long time;
	public final String num;
	/**
	 * Only the comment texts are kept; of the ids, only the smallest is stored.
	 */
	private final ArrayList comments = new ArrayList();
	private int status = 0;
	private boolean requesting;
	/**
	 * After any change, loadedCount equals the size of comments.
	 */
	private int loadedCount;
	private int lastLoadedCount;
	private int showCount;
	private boolean expanded;
	private int total;
	/**
	 * 0 means no comment has been added yet.
	 */
	private int minCid;

	public CommentPost(int pid, String title, String content, long time, String num) {
		this.pid = pid;
		this.title = title;
		this.content = content;
		this.time = time;
		this.num = num;
	}

	public int getPid() { return pid; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public boolean isRequesting() { return requesting; }
	public int getLoadedCount() { return loadedCount; }
	public int getLastLoadedCount() { return lastLoadedCount; }
	public int getShowCount() { return showCount; }
	public void setShowCount(int showCount) { this.showCount = showCount; }
	public boolean isExpanded() { return expanded; }
	public void setExpanded(boolean expanded) { this.expanded = expanded; }
	public int getMinCid() { return minCid; }

	/** 一次请求发出（状态4） */
	public void startRequest() {
		requesting = true;
		status = 4;
	}

	/** 请求有了结果（成功或失败由调用者再设status） */
	public void finishRequest() {
		requesting = false;
	}

	/** 回退到count条，多出的评论丢掉 */
	public void setLoadedCount(int count) {
		// Trims from the end, where the latest-added comments are; a count above the size changes
		// nothing.
		while (comments.size() > count) {
			comments.remove(comments.size() - 1);
		}
		loadedCount = comments.size();
	}

	/** 解析前记下已加载条数，便于回退 */
	void markLoaded() {
		lastLoadedCount = loadedCount;
	}

	void addComment(int cid, CharSequence text) {
		comments.add(text);
		loadedCount = comments.size();
		// 0 is taken as unset, so the first comment always sets it; e.g. ids 50, 48, 49 leave 48.
		if (minCid == 0 || cid < minCid) {
			minCid = cid;
		}
	}

	void setTotal(int total) {
		this.total = total;
	}

	public boolean hasMore() {
		return loadedCount < total;
	}

	public List getShownComments() {
		// Returns a view backed by the list and cut at showCount, e.g. showCount 3 with 5 loaded
		// gives the first 3.
		return comments.subList(0, Math.min(showCount, comments.size()));
	}

	/** CommentView末尾的状态：4 加载中，6 重试，1 收起+更多，2 收起，3 更多，0 无 */
	public int getControl() {
		// A post not yet requested also shows loading, because the adapter starts its request
		// while drawing it.
		if (status == 4 || status == 0) {
			return 4;
		}
		if (status == 6) {
			return 6;
		}
		if (expanded) {
			return hasMore() ? 1 : 2;
		}
		// When collapsed, more is offered if loaded comments are hidden or the server has more;
		// e.g. 5 loaded, 3 shown and a total of 5 gives 3.
		return loadedCount > showCount || hasMore() ? 3 : 0;
	}
}
