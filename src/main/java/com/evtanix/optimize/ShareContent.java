/*
 * Data holder for one share. Title, id, url and type are public fields set directly; the thumbnail
 * goes through accessors.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

/**
 * 一次分享的内容: 标题, 内容 id, 地址, 类型(1 资讯)和缩略图
 */
public class ShareContent {
	public String title;
	public String contentId;
	public String url;
	public int type;
	/**
	 * May stay null until setThumbnail is called.
	 */
	private Bitmap thumbnail;
	private final SharePopupWindow window;

	public ShareContent(SharePopupWindow window) {
		this.window = window;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}
}
