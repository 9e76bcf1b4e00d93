/*
 * Turns one packet body plus its parsed header into the matching event object. decode checks the
 * slice bounds, wraps the slice in a DataInputStream and switches on the low four bits of the
 * header type. For the byte kind it switches again on the next four bits. readTable and readCurve
 * read the longer layouts. A read past the end or malformed modified UTF-8 raises IOException,
 * which is logged and turned into null.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Builds the answer objects from a server packet body (layout per kind in PacketHeader):
 * table 9 -> ConnectionEvent, text 2 -> DialogResponse, ctrl 4 -> CtrlStruct, curves 0/1 ->
 * StuffCurveStruct (keeps the raw packet as binary data), bytes 5 -> ByteDataEvent / LoginResponse /
 * PushDataEvent / ResourceResponse by subtype. Null for an unknown kind or a broken body.
 */
public class PacketDecoder {

	public static ComponentEvent2 decode(byte[] data, int pos, int len, PacketHeader header) {
		// The short form keeps the raw packet on curves.
		return decode(data, pos, len, header, true);
	}

	/** withBinary false: a curve read back from cache keeps no copy of its packet. */
	public static ComponentEvent2 decode(byte[] data, int pos, int len, PacketHeader header, boolean withBinary) {
		// Null input, and a slice that runs past the array, return null. Example: a 100-byte array
		// with pos 80 and len 30.
		if (data == null || header == null || len < 0 || pos + len > data.length) {
			return null;
		}
		// The stream sees only len bytes from pos, so a body shorter than its layout ends in
		// EOFException and null.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, pos, len));
		int f = header.getFrameId(), p = header.getPageId(), id = header.getInstanceId();
		try {
			// Only the low four bits select the kind. Example: type 0x25 is kind 5 with subtype 2,
			// giving a PushDataEvent. Kinds 0, 1 and 3 share the curve layout.
			switch (header.getType() & 0xf) {
			case 9:
				return readTable(in, header);
			case 2:
				// The text layout is an int followed by two modified-UTF-8 strings. The frame id
				// fills both the first and the fourth constructor argument.
				return new DialogResponse(f, p, id, f, in.readInt(), in.readUTF(), in.readUTF());
			case 4: {
				// After the struct's int comes a count and then that many id/string pairs; a count
				// of 0 or less adds none.
				CtrlStruct ctrl = new CtrlStruct(f, p, id, in.readInt());
				for (int i = in.readInt(); i > 0; i--) {
					ctrl.setValue(in.readInt(), in.readUTF());
				}
				return ctrl;
			}
			case 0:
			case 1:
			case 3: {
				StuffCurveStruct curve = readCurve(in, header);
				if (withBinary) {
					// The kept copy is the header bytes from toBytes followed by the body, e.g. a
					// 100-byte body gives 124 bytes.
					byte[] raw = new byte[PacketHeader.SIZE + len];
					System.arraycopy(header.toBytes(), 0, raw, 0, PacketHeader.SIZE);
					System.arraycopy(data, pos, raw, PacketHeader.SIZE, len);
					curve.setBinaryData(raw);
				}
				return curve;
			}
			case 5: {
				int type = in.readInt();
				// The payload is length-prefixed and read in full before the subtype is checked.
				byte[] payload = new byte[in.readInt()];
				in.readFully(payload);
				switch ((header.getType() >> 4) & 0xf) {
				case 1:
					return new LoginResponse(f, p, id, type, payload);
				case 2:
					return new PushDataEvent(f, p, id, type, payload);
				case 3:
					return new ResourceResponse(f, p, id, type, payload);
				// Subtype 0, or any value other than 1 to 3, gives a plain ByteDataEvent.
				default:
					return new ByteDataEvent(f, p, id, payload);
				}
			}
			default:
				return null;
			}
		} catch (IOException e) {
			Logger.warn("PacketDecoder", "broken packet, type " + header.getType() + ": " + e);
			return null;
		}
	}

	private static ConnectionEvent readTable(DataInputStream in, PacketHeader header) throws IOException {
		// The layout is row count, total count, append flag and column count. Each column then has
		// its id, an int that is read and not kept, its title, and one value/colour pair per row.
		// Last comes a count of extras.
		int rows = in.readInt();
		int total = in.readInt();
		boolean append = in.readBoolean();
		int[] ids = new int[in.readInt()];
		String[] titles = new String[ids.length];
		// values and colours are indexed [column][row]. All columns are read before the event is
		// built, because ConnectionEvent takes the row count and id list up front.
		String[][] values = new String[ids.length][rows];
		int[][] colors = new int[ids.length][rows];
		for (int c = 0; c < ids.length; c++) {
			ids[c] = in.readInt();
			in.readInt();
			titles[c] = in.readUTF();
			for (int r = 0; r < rows; r++) {
				values[c][r] = in.readUTF();
				colors[c][r] = in.readInt();
			}
		}
		ConnectionEvent table = new ConnectionEvent(header.getFrameId(), header.getPageId(), header.getInstanceId(),
				rows, ids);
		for (int c = 0; c < ids.length; c++) {
			table.setColumn(ids[c], values[c], colors[c], null);
		}
		table.setTableHead(titles);
		table.setTotalCount(total);
		table.setAppend(append);
		// The header's request id is stored on the table.
		table.setRequestId(header.getRequestId());
		for (int i = in.readInt(); i > 0; i--) {
			int id = in.readInt();
			// A type byte of 0 means an int follows; any other byte means a string.
			if (in.readByte() == 0) {
				// integer extras carry the 0x2000 type flag
				table.setExtraData(id, 0x2000, Integer.valueOf(in.readInt()));
			} else {
				table.setExtraData(id, 0, in.readUTF());
			}
		}
		return table;
	}

	private static StuffCurveStruct readCurve(DataInputStream in, PacketHeader header) throws IOException {
		// The layout is code, period, tech name, point count and column count. Each column then
		// has an id and one double per point.
		String code = in.readUTF();
		int period = in.readInt();
		String tech = in.readUTF();
		int count = in.readInt();
		int columns = in.readInt();
		StuffCurveStruct curve = new StuffCurveStruct(header.getFrameId(), header.getPageId(),
				header.getInstanceId(), header, count);
		for (int c = 0; c < columns; c++) {
			int id = in.readInt();
			double[] v = new double[count];
			for (int i = 0; i < count; i++) {
				v[i] = in.readDouble();
			}
			curve.putCurveData(id, v);
		}
		// Code, period and, when not empty, the tech name are stored under the keys 4, 32769 and
		// 33282; an empty tech string adds nothing.
		curve.putData(4, code);
		curve.putData(32769, Integer.valueOf(period));
		if (tech.length() > 0) {
			curve.putData(33282, tech);
		}
		// An instance id of -1 marks the curve as pushed.
		curve.setPushed(header.getInstanceId() == -1);
		return curve;
	}
}
