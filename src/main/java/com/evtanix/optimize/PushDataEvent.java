/*
 * A ComponentEvent2 that carries a key code and a byte array. A null array is replaced by an empty
 * one, so getData never returns null; the array is returned as stored.
 */
package com.evtanix.optimize;

/**
 * Bytes answer pushed for a proxied back-end call (the price-alert list: an XML document); the key
 * code is the answer's type field.
 */
public class PushDataEvent extends ComponentEvent2 {

	private static final long serialVersionUID = 1L;

	private final int keyCode;
	private final byte[] data;

	public PushDataEvent(int frameId, int pageId, int instanceId, int keyCode, byte[] data) {
		super(frameId, pageId, instanceId);
		this.keyCode = keyCode;
		this.data = data == null ? new byte[0] : data;
	}

	public byte[] getData() {
		return data;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
