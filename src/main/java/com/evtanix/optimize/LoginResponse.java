/*
 * Immutable event carrying a type code and a byte payload besides the frame, page and instance ids
 * of its superclass.
 */
package com.evtanix.optimize;

/**
 * Bytes answer of the trade login (type 1: login accepted, payload = the session data) or of a
 * proxied account query (type 4: XML payload).
 */
public class LoginResponse extends ComponentEvent2 {

	private static final long serialVersionUID = 1L;

	private final int type;
	private final byte[] payload;

	public LoginResponse(int frameId, int pageId, int instanceId, int type, byte[] payload) {
		super(frameId, pageId, instanceId);
		this.type = type;
		this.payload = payload;
	}

	public int getType() {
		return type;
	}

	public byte[] getPayload() {
		return payload;
	}

	/**
	 * The request id is the inherited instance id, not a separate value.
	 */
	public int getRequestId() {
		return instanceId;
	}
}
