/*
 * On a click, sends empty message 4 to the CommentView's handler, and that handler collapses the
 * comments.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.view.View;

import com.evtanix.android.lgt.CommentView;

/** "收起"：通知评论区收起（消息4） */
public class ExpandClickListener implements View.OnClickListener {

	private final CommentView view;

	public ExpandClickListener(CommentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Handler handler = CommentView.getHandler(view);
		// If there is no handler yet, the click is dropped.
		if (handler != null) {
			handler.sendEmptyMessage(4);
		}
	}
}
