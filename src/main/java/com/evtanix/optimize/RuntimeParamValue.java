package com.evtanix.optimize;

/**
 * Value of a type 30 runtime parameter: a menu or title-button command id (6016, 6812 ...), with
 * the code type and the adjustment (复权) status of the stock it applies to.
 */
public class RuntimeParamValue {

	private final int id;
	private final int code;
	private final int status;

	public RuntimeParamValue(int id) {
		this(id, 0, 0);
	}

	public RuntimeParamValue(int id, int code, int status) {
		this.id = id;
		this.code = code;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public int getCode() {
		return code;
	}

	public int getStatus() {
		return status;
	}
}
