/*
 * An immutable pair of an id and a status. The one-argument constructor sets status 0, and getId
 * and getCode return the same stored id.
 */
package com.evtanix.optimize;

/**
 * Value of a type 30 runtime parameter: a menu, title-button or chart command id (6016, 6043,
 * 6812 ...), which some receivers read as getId and others as getCode, with the adjustment (复权)
 * status of the stock it applies to.
 */
public class RuntimeParamValue {

	private final int id;
	private final int status;

	public RuntimeParamValue(int id) {
		this(id, 0);
	}

	public RuntimeParamValue(int id, int status) {
		this.id = id;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public int getCode() {
		return id;
	}

	public int getStatus() {
		return status;
	}
}
