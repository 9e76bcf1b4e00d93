/*
 * An event whose payload is a raw byte body, addressed like other events by frame, page and
 * instance ids.
 */
package com.evtanix.optimize;

/**
 * An answer carrying a raw content body (bytes) for one component, e.g. the web login result.
 */
public class ComponentContentEvent extends ComponentEvent2 {

	private final byte[] content;

	public ComponentContentEvent(int frameId, int pageId, int instanceId, byte[] content) {
		super(frameId, pageId, instanceId);
		// The array is kept as given, not copied.
		this.content = content;
	}

	public byte[] getContent() {
		return content;
	}
}
