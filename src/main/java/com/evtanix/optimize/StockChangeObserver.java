/*
 * Interface with license and multi-flag queries, plus change callbacks that receive the old and
 * the new value.
 */
package com.evtanix.optimize;

/**
 * Observer of the user account: told when the session id or the user name changes.
 */
public interface StockChangeObserver {

	String getUserLicense();

	boolean isMultiable();

	void onSidChanged(String oldSid, String newSid);

	void onNameChanged(String oldName, String newName);
}
