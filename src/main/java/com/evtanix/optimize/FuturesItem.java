/*
 * Plain holder of one futures row's display strings and colour, reached only through static
 * getters and setters that take the item; none of them checks for null, and fields stay null or 0
 * until set.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.OuterFuturesListView;

/**
 * One overseas futures row. The list reads and writes it through the static accessors.
 */
public class FuturesItem {

	private final OuterFuturesListView owner;
	/**
	 * FuturesAdapter does not read this field.
	 */
	private String code;
	private String name;
	private String price;
	private String change;
	private String changeRate;
	/**
	 * Colour key that is passed to AppUtils.getColor for the price cell.
	 */
	private int color;
	/**
	 * Prefix that FuturesAdapter puts before both the change and the change rate.
	 */
	private String sign;

	public FuturesItem(OuterFuturesListView owner) {
		this.owner = owner;
	}

	public static String getCode(FuturesItem item) { return item.code; }
	public static void setCode(FuturesItem item, String code) { item.code = code; }
	public static String getName(FuturesItem item) { return item.name; }
	public static void setName(FuturesItem item, String name) { item.name = name; }
	public static String getPrice(FuturesItem item) { return item.price; }
	public static void setPrice(FuturesItem item, String price) { item.price = price; }
	public static String getChange(FuturesItem item) { return item.change; }
	public static void setChange(FuturesItem item, String change) { item.change = change; }
	public static String getChangeRate(FuturesItem item) { return item.changeRate; }
	public static void setChangeRate(FuturesItem item, String rate) { item.changeRate = rate; }
	public static int getColor(FuturesItem item) { return item.color; }
	public static void setColor(FuturesItem item, int color) { item.color = color; }
	public static String getSign(FuturesItem item) { return item.sign; }
	public static void setSign(FuturesItem item, String sign) { item.sign = sign; }
}
