/*
 * Immutable row value; the accessors are static and take the item, and the owner argument is not
 * stored.
 */
package com.evtanix.optimize;

/** A row of 我的金点子: title, value and row type (1 name, 0 header, 5029 level link, 2 text, 3 status, 4 buttons). */
public class JDZWdjdzListItem {

	private final String title;
	private final String text;
	private final int type;

	public JDZWdjdzListItem(Object owner, String title, String text, int type) {
		this.title = title;
		this.text = text;
		this.type = type;
	}

	/**
	 * The adapter treats only type 4 specially; every other type renders as title and value.
	 */
	public static int getItemType(JDZWdjdzListItem item) {
		return item.type;
	}

	public static String getText(JDZWdjdzListItem item) {
		return item.text;
	}

	public static String getTitle(JDZWdjdzListItem item) {
		return item.title;
	}
}
