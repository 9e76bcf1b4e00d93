/*
 * Plain holder of one name and one value; WebserviceTask writes it as an LbParameter element with
 * name and value children.
 */
package com.evtanix.android.component.huaxin.webservice;

/**
 * One name/value parameter of a LiveBOS query or business process.
 */
public class LbParameter {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
