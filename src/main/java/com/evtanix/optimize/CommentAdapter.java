/*
 * Builds each list row in code: a bold title, a line with time and reply count, the content, and a
 * CommentView bound to the same data model and position. The first time a row with an unrequested
 * post is shown, the post is marked as requesting and its pid goes to the page's worker handler,
 * so each post's first comments are fetched only once. When a comment area finishes, the adapter
 * redraws and, after a collapse, scrolls to that post.
 */
package com.evtanix.optimize;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.lgt.CommentView;
import com.evtanix.android.lgt.LgtActivity;

/**
 * 评论页列表：每行一条热帖（标题、时间和回复数、内容）和它的评论区(CommentView)。
 * 行第一次显示时把初始评论请求交给请求线程(arg1 = pid)。
 */
public class CommentAdapter extends BaseAdapter implements CommentLoadFinishedListener {

	private final LgtActivity activity;
	private final CommentDataModel fixedModel;

	/** model为null时用页面当前的数据 */
	public CommentAdapter(LgtActivity activity, CommentDataModel model) {
		this.activity = activity;
		this.fixedModel = model;
	}

	private CommentDataModel model() {
		// With no fixed model, the page's current model is read on every call, so a model the page
		// swaps in shows up on the next redraw.
		return fixedModel != null ? fixedModel : LgtActivity.getDataModel(activity);
	}

	@Override
	public int getCount() {
		// No model yet means an empty list.
		return model() == null ? 0 : model().getCount();
	}

	@Override
	public Object getItem(int position) {
		return model().getPostAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private TextView text(LinearLayout row, int size, int color) {
		TextView tv = new TextView(activity);
		tv.setTextSize(size);
		tv.setTextColor(color);
		row.addView(tv);
		return tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are only built here, so a recycled view is always this LinearLayout, with its four
		// children in this order.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.VERTICAL);
			// The padding values are raw pixels, not dp.
			row.setPadding(20, 16, 20, 16);
			text(row, 16, 0xff323232).setTypeface(Typeface.DEFAULT_BOLD);
			text(row, 12, 0xff999999);
			text(row, 14, 0xff323232);
			CommentView comments = new CommentView(activity);
			comments.setOrientation(LinearLayout.VERTICAL);
			row.addView(comments);
		}
		CommentPost post = model().getPostAt(position);
		((TextView) row.getChildAt(0)).setText(post.title);
		((TextView) row.getChildAt(1)).setText(AppUtils.formatTime(1000L * post.time, "MM-dd HH:mm") + "  " + post.num + "回复");
		((TextView) row.getChildAt(2)).setText(post.content);
		CommentView comments = (CommentView) row.getChildAt(3);
		comments.setDataModel(model());
		comments.setPosition(position);
		comments.setCommentLoadFinishedListener(this);
		Handler worker = LgtActivity.getWorkerHandler(activity);
		// Status 0 means never requested; startRequest sets 4, so later redraws skip this step.
		// Without a worker nothing is sent and the post stays at 0.
		if (post.getStatus() == 0 && worker != null) {
			post.startRequest();
			// Message what is 0, arg1 is the pid, and arg2 is 0.
			worker.obtainMessage(0, post.getPid(), 0).sendToTarget();
		}
		comments.showComments(post.getShownComments(), post.getControl(), true);
		return row;
	}

	@Override
	public void onLoadFinished(int position) {
		notifyDataSetChanged();
		// The position is -1 after a load or an expand, so only a collapse moves the list back to
		// the post's row.
		if (position >= 0) {
			activity.getListView().setSelection(position);
		}
	}
}
