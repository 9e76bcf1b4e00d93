/*
 * Mutable bean for one alert-list row, filled field by field through setters; the id, texts and
 * value start as null.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.CheckPreWarningListView;

/**
 * 预警列表的一条（服务器XML的item）：id, stockinfo, describe, datatime, template, value, state, type
 */
public class WarningItem {

	private final CheckPreWarningListView owner;
	private String id;
	private String stockInfo;
	private String describe;
	/**
	 * Kept as the text received; WarningListAdapter shows it verbatim on its own line under the
	 * description.
	 */
	private String dataTime;
	/**
	 * When non-empty, WarningListAdapter renders it as HTML in place of describe, while describe
	 * and stockInfo are HTML-escaped first.
	 */
	private String template;
	private String value;
	/**
	 * Starts at 1, so an item whose state is never set reports 1.
	 */
	private int state = 1;
	/**
	 * Starts at 0, so an item whose type is never set reports 0.
	 */
	private int type = 0;

	public WarningItem(CheckPreWarningListView owner) {
		this.owner = owner;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getStockInfo() { return stockInfo; }
	public void setStockInfo(String stockInfo) { this.stockInfo = stockInfo; }
	public String getDescribe() { return describe; }
	public void setDescribe(String describe) { this.describe = describe; }
	public String getDataTime() { return dataTime; }
	public void setDataTime(String dataTime) { this.dataTime = dataTime; }
	public String getTemplate() { return template; }
	public void setTemplate(String template) { this.template = template; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
