/*
 * A ComponentEvent2 that also carries the answer's byte body; getData returns the array as stored.
 */
package com.evtanix.optimize;

/**
 * Answer carrying raw bytes: a proxied back-end's body (JSON, text) or the plain "1" of a holdings
 * upload.
 */
public class ByteDataEvent extends ComponentEvent2 {

	private final byte[] data;

	public ByteDataEvent(int frameId, int pageId, int instanceId, byte[] data) {
		super(frameId, pageId, instanceId);
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
