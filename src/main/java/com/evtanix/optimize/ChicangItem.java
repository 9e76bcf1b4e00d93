/*
 * Holds one holding row as raw text, and parses the volume and price only when they are asked for.
 */
package com.evtanix.optimize;

/**
 * One held stock of the capital pages: code, name, volume held and cost price, as text the way the
 * holdings settings table edits them.
 */
public class ChicangItem {

	public String stockCode;
	public String stockName;
	public String volume;
	public String price;

	public ChicangItem(TradeDataManager manager) {
	}

	public int getVolume() {
		// Null, blank or non-numeric text gives 0, e.g. " 300 " gives 300 and "abc" gives 0.
		try {
			return Integer.parseInt(volume.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public double getPrice() {
		try {
			return Double.parseDouble(price.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
