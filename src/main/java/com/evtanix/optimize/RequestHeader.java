/*
 * Adds a jump mode byte to RequestMessage; the byte is set once, in the constructor.
 */
package com.evtanix.optimize;

/**
 * A page jump with a jump mode, used to open a stock's detail page.
 */
public class RequestHeader extends RequestMessage {

	protected final byte jumpMode;

	public RequestHeader(int actionType, int frameId, byte jumpMode) {
		super(actionType, frameId);
		this.jumpMode = jumpMode;
	}

	public byte getJumpMode() {
		return jumpMode;
	}
}
