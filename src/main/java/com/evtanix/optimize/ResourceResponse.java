/*
 * An immutable event that holds a data type code and a byte array beside the frame, page and
 * instance ids passed to ComponentEvent2. getData returns the stored array itself.
 */
package com.evtanix.optimize;

/**
 * Answer of a proxied back-end request (e.g. Host=wt_sms): data type (4 = XML text) and the bytes.
 */
public class ResourceResponse extends ComponentEvent2 {

	private final int dataType;
	private final byte[] data;

	public ResourceResponse(int frameId, int pageId, int instanceId, int dataType, byte[] data) {
		super(frameId, pageId, instanceId);
		this.dataType = dataType;
		this.data = data;
	}

	public int getDataType() {
		return dataType;
	}

	public byte[] getData() {
		return data;
	}
}
