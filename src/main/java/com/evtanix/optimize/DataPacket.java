/*
 * Holds a packet header and body exactly as given, without copying, and can join them into one
 * byte array with the header first.
 */
package com.evtanix.optimize;

/**
 * A raw server packet (header and body) as handed to the component manager.
 */
public class DataPacket {

	private final PacketHeader header;
	private final byte[] body;

	public DataPacket(PacketHeader header, byte[] body) {
		this.header = header;
		this.body = body;
	}

	public PacketHeader getHeader() {
		return header;
	}

	public byte[] getBody() {
		return body;
	}

	/** Header and body together, the form MobileDataCache stores. */
	public byte[] toBytes() {
		// The length is PacketHeader.SIZE plus the body length. A 10-byte body gives SIZE+10
		// bytes, with the body starting at index SIZE. A null body throws here.
		byte[] out = new byte[PacketHeader.SIZE + body.length];
		System.arraycopy(header.toBytes(), 0, out, 0, PacketHeader.SIZE);
		System.arraycopy(body, 0, out, PacketHeader.SIZE, body.length);
		return out;
	}
}
