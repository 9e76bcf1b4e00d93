/*
 * Called when a comment area finishes loading, collapsing or expanding.
 */
package com.evtanix.optimize;

/** 评论区加载/收起/展开结束；position为收起的帖子在数据里的位置，其他情况为-1 */
public interface CommentLoadFinishedListener {

	void onLoadFinished(int position);
}
