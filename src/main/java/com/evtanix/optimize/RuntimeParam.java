/*
 * A mutable carrier. type is fixed after construction, value and extra can be replaced, and the
 * three public frame id fields default to -1. lock only sets a flag: setValue and setExtra do not
 * read it, so a locked parameter can still be changed.
 */
package com.evtanix.optimize;

/**
 * The parameter of a page request: a type code and a value, e.g. type 1 with a StockInfo2, 19
 * with a browser entity, 30 with a RuntimeParamValue. The sender may name the frames it goes
 * between and locks it once filled.
 */
public class RuntimeParam {

	protected int type;
	protected Object value;
	protected Object extra;
	protected boolean locked;
	public int frameId = -1;
	public int sourceFrameId = -1;
	public int targetFrameId = -1;

	public RuntimeParam(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public Object getExtra() {
		return extra;
	}

	/** Marks the parameter as filled in by its sender. */
	public void lock() {
		locked = true;
	}

	public boolean isLocked() {
		return locked;
	}
}
