/*
 * Every field is final except url, which callers may reassign after construction. The constructor
 * takes the five strings in the order title, subtitle, colour, image key and url, and checks none
 * of them.
 */
package com.evtanix.optimize;

/**
 * A configured entry of the market more-popup: title, subtitle and its colour (hex RGB), image key
 * and the url it opens.
 */
public class PopupItem {

	public String url;
	private final String title;
	private final String subtitle;
	private final String colorHex;
	private final String imageKey;

	public PopupItem(String title, String subtitle, String colorHex, String imageKey, String url) {
		this.title = title;
		this.subtitle = subtitle;
		this.colorHex = colorHex;
		this.imageKey = imageKey;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getColorHex() {
		return colorHex;
	}

	public String getImageKey() {
		return imageKey;
	}
}
