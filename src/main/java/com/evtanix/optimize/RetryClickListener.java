/*
 * Finds the post at the view's current position and asks for more comments with its pid and min
 * cid. It asks for 4 when nothing of the post is loaded yet, and for COMMENT_REQUEST_COUNT
 * otherwise; when no post is found, nothing happens.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.lgt.CommentView;

/** "加载失败,点击重试"：从已加载的最后一条之后再请求 */
public class RetryClickListener implements View.OnClickListener {

	private final CommentView view;

	public RetryClickListener(CommentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		CommentPost post = CommentView.findPost(view, CommentView.getPosition(view));
		if (post != null) {
			view.requestMoreComments(post.getPid(), post.getMinCid(),
					post.getLoadedCount() == 0 ? 4 : CommentView.COMMENT_REQUEST_COUNT);
		}
	}
}
