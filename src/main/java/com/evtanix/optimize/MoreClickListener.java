/*
 * Handles a tap on "more" for the post at the view's current position: a collapsed post with
 * loaded but hidden comments is expanded by handler message 5; otherwise the post is marked
 * expanded and the next page of comments is requested. Nothing happens when no post is found.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.lgt.CommentView;

/** "查看更多"：收起状态下还有已加载未显示的评论时展开（消息5），否则向服务器要下一页 */
public class MoreClickListener implements View.OnClickListener {

	private final CommentView view;

	public MoreClickListener(CommentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		CommentPost post = CommentView.findPost(view, CommentView.getPosition(view));
		if (post == null) {
			return;
		}
		if (!post.isExpanded() && post.getLoadedCount() > post.getShowCount()) {
			CommentView.getHandler(view).sendEmptyMessage(5);
		} else {
			post.setExpanded(true);
			// Passes the post's smallest comment id and COMMENT_REQUEST_COUNT.
			view.requestMoreComments(post.getPid(), post.getMinCid(), CommentView.COMMENT_REQUEST_COUNT);
		}
	}
}
