/*
 * Lazily created singleton that holds the four alert conditions of the add-alert page, each with a
 * label, a code letter, two numeric limits and 1.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * 添加预警页提供的条件（顺序即页面上的行序）
 */
public class ConditionManager {

	private static ConditionManager instance;
	private final ArrayList conditionList = new ArrayList();

	private ConditionManager() {
		conditionList.add(new WarningCondition("股价涨到", "a", 0.01d, 9999.99d, 1));
		conditionList.add(new WarningCondition("股价跌到", "b", 0.01d, 9999.99d, 1));
		conditionList.add(new WarningCondition("日涨幅超过", "c", 0.01d, 10d, 1));
		conditionList.add(new WarningCondition("日跌幅超过", "d", 0.01d, 10d, 1));
	}

	public static synchronized ConditionManager getInstance() {
		if (instance == null) {
			instance = new ConditionManager();
		}
		return instance;
	}

	/**
	 * Returns the shared list itself, so a caller's changes affect every later reader.
	 */
	public ArrayList getConditionList() {
		return conditionList;
	}
}
