/*
 * The constructor sets the inherited count field to 1.
 */
package com.evtanix.optimize;

/**
 * A group of QitaPage: no quote rows, one child, the group's button panel.
 */
public class ExpandGroup extends GroupInfo {

	public ExpandGroup() {
		count = 1;
	}
}
