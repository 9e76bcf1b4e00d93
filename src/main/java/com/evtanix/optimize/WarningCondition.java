/*
 * Immutable description of one alert condition, set once in the constructor and read through
 * getters; values are stored as given, with no check on min, max or the type letter.
 */
package com.evtanix.optimize;

/**
 * 一种预警条件：type a 现价涨到N，b 现价跌到N，c 涨幅超过N(%)，d 跌幅超过N(%)；min/max是可输入的范围，status 1 为可用
 */
public class WarningCondition {

	private final String name;
	private final String type;
	private final double min;
	private final double max;
	private final int status;

	public WarningCondition(String name, String type, double min, double max, int status) {
		this.name = name;
		this.type = type;
		this.min = min;
		this.max = max;
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public int getStatus() {
		return status;
	}
}
