/*
 * Holds one fixed status and two per-control maps that are filled by setValue and setInt after
 * construction and read back by control id. getValue and getString read the same map, so they
 * always return the same string. A control id that was never set reads as null for a string and 0
 * for an int.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/**
 * Control answer of a trade form ("StuffCtrlStruct"): a value per control id, several lines joined
 * by "\n", and an int per control id whose low byte is the selected line. Status -1 = error.
 */
public class CtrlStruct extends ComponentEvent2 {

	private static final long serialVersionUID = 1L;

	private final int status;
	/**
	 * A later setValue for the same id replaces the earlier value.
	 */
	private final HashMap<Integer, String> values = new HashMap<Integer, String>();
	private final HashMap<Integer, Integer> ints = new HashMap<Integer, Integer>();

	public CtrlStruct(int frameId, int pageId, int instanceId, int status) {
		super(frameId, pageId, instanceId);
		this.status = status;
	}

	public void setValue(int ctrlId, String value) {
		values.put(ctrlId, value);
	}

	public void setInt(int ctrlId, int value) {
		ints.put(ctrlId, value);
	}

	public String getValue(int ctrlId) {
		return values.get(ctrlId);
	}

	public String getString(int ctrlId) {
		return values.get(ctrlId);
	}

	public int getInt(int ctrlId) {
		Integer v = ints.get(ctrlId);
		// An absent id yields 0, which cannot be told apart from a stored 0.
		return v == null ? 0 : v.intValue();
	}

	public int getStatus() {
		return status;
	}
}
