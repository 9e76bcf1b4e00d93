/*
 * An ordered list of posts; lookup by position is bounds-checked, and lookup by pid is a linear
 * scan that returns the first match.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/** 评论页的全部数据：热帖列表（按首页顺序），可按位置或pid取 */
public class CommentDataModel {

	private final ArrayList posts = new ArrayList();

	public void addPost(CommentPost post) {
		posts.add(post);
	}

	public int getCount() {
		return posts.size();
	}

	public CommentPost getPostAt(int position) {
		// A position out of range gives null rather than an exception.
		return position >= 0 && position < posts.size() ? (CommentPost) posts.get(position) : null;
	}

	public CommentPost getPost(int pid) {
		for (int i = 0; i < posts.size(); i++) {
			CommentPost post = (CommentPost) posts.get(i);
			if (post.pid == pid) {
				return post;
			}
		}
		return null;
	}

	public void release() {
		// Empties the model; positions that views still hold then match no post.
		posts.clear();
	}
}
