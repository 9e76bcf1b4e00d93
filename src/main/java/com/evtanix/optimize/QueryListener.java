/*
 * Receives both ends of the range as strings; no parsing or validation happens here.
 */
package com.evtanix.optimize;

/**
 * Told when the query button of a date range selector is pressed, with the start and end dates.
 */
public interface QueryListener {

	void chaxunClick(String startDate, String endDate);
}
