/*
 * Two parallel arrays, where names[i] goes with codes[i]. No length check is made here.
 */
package com.evtanix.optimize;

/** Options of a server list: display names and the one-character codes in front of them. */
public class OptionList {

	public String[] names;

	public String[] codes;
}
