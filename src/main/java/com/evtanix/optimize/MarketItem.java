/*
 * Holds one parsed market entry as plain public fields that its creator fills in; only owner is
 * fixed at construction, and every other field may be reassigned afterwards.
 */
package com.evtanix.optimize;

/**
 * One market of a market list ("name:frameId:marketId" in the config): what the title list shows
 * and what a choice of it saves and opens.
 */
public class MarketItem {

	public final Object owner;
	public String name;
	public int frameId;
	/** frame opened on choice; -1 when the choice is handled in place */
	public int marketId;
	public int flagId;
	public int ggMarketId;
	public int type;
	public String tag;

	public MarketItem(Object owner) {
		this.owner = owner;
	}
}
