/*
 * Immutable holder of the six header ints with conversion both ways. parse reads them big-endian
 * from a byte array, and toBytes writes them back in the same order, so parsing the output of
 * toBytes gives the same fields.
 */
package com.evtanix.optimize;

/**
 * 24-byte header of a server packet: type, frameId, pageId, instanceId, requestId, body length
 * (big-endian ints). type & 0xF is the answer kind: 0 fenshi curve, 1 kline curve, 2 text, 4 ctrl,
 * 5 bytes ((type >> 4) & 0xF = subtype), 9 table; requests use 0x100 text, 0x101 bytes, 0x102 command.
 */
public class PacketHeader implements java.io.Serializable {

	public static final int SIZE = 24;

	private final int type;
	private final int frameId;
	private final int pageId;
	private final int instanceId;
	private final int requestId;
	private final int length;

	public PacketHeader(int type, int frameId, int pageId, int instanceId, int requestId, int length) {
		this.type = type;
		this.frameId = frameId;
		this.pageId = pageId;
		this.instanceId = instanceId;
		this.requestId = requestId;
		this.length = length;
	}

	/** Null when fewer than 24 bytes are there. */
	public static PacketHeader parse(byte[] data, int pos, int size) {
		// size is the byte count the caller says is available from pos. Both it and the end of the
		// array must leave room for 24 bytes, or null is returned.
		if (data == null || size < SIZE || pos + SIZE > data.length) {
			return null;
		}
		int[] v = new int[6];
		for (int i = 0; i < 6; i++) {
			int p = pos + i * 4;
			// Masking with 0xff stops a negative byte from sign-extending. Example: 00 00 01 05
			// gives 261, and FF FF FF FF gives -1.
			v[i] = ((data[p] & 0xff) << 24) | ((data[p + 1] & 0xff) << 16) | ((data[p + 2] & 0xff) << 8) | (data[p + 3] & 0xff);
		}
		return new PacketHeader(v[0], v[1], v[2], v[3], v[4], v[5]);
	}

	public byte[] toBytes() {
		int[] v = { type, frameId, pageId, instanceId, requestId, length };
		byte[] b = new byte[SIZE];
		for (int i = 0; i < 6; i++) {
			// Each shift and cast keeps one 8-bit slice, so 261 is written as 00 00 01 05.
			b[i * 4] = (byte) (v[i] >>> 24);
			b[i * 4 + 1] = (byte) (v[i] >>> 16);
			b[i * 4 + 2] = (byte) (v[i] >>> 8);
			b[i * 4 + 3] = (byte) v[i];
		}
		return b;
	}

	public int getType() {
		return type;
	}

	public int getFrameId() {
		return frameId;
	}

	public int getPageId() {
		return pageId;
	}

	public int getInstanceId() {
		return instanceId;
	}

	public int getRequestId() {
		return requestId;
	}

	/**
	 * The length comes from the packet and is not compared with the real body size here.
	 */
	public int getLength() {
		return length;
	}
}
