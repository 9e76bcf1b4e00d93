/*
 * Plain data holder whose public fields are set directly by callers.
 */
package com.evtanix.optimize;

/**
 * One ad page of the XiNan ad pager: image and link URL. A new item has neither and shows the
 * pager's default image.
 */
public class DefaultImageItem {

	public String imageUrl;
	public String linkUrl;
}
