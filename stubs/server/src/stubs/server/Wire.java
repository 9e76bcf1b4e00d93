// Stand-in for the quote/trade middleware's wire format (server side). Packet = 24-byte header
// {int type, frameId, pageId, instanceId, requestId, bodyLength} (big-endian) + body.
// Requests: type 0x100 text (UTF-8 key=value lines), 0x101 bytes (requestId = command id),
// 0x102 command (pageId = command). Answers (type & 0xF): 0 fenshi curve, 1 kline curve,
// 2 text, 4 ctrl, 5 bytes (type >> 4 = subtype), 9 table. Bodies are DataOutputStream records.
package stubs.server;

import java.io.*;
import java.util.*;

final class Wire {
    static final int REQ_TEXT = 0x100, REQ_BYTES = 0x101, REQ_CMD = 0x102;
    static final int CURVE_FENSHI = 0, CURVE_KLINE = 1, TEXT = 2, CTRL = 4, BYTES = 5, TABLE = 9;

    /** One decoded request. */
    static final class Request {
        int type, frameId, pageId, instanceId, requestId;
        byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> bare = new ArrayList<>();

        String get(String k) { String v = params.get(k.toLowerCase()); return v; }
        int getInt(String k, int def) {
            try { return Integer.parseInt(get(k).trim()); } catch (Exception e) { return def; }
        }
        String text() { return new String(body, java.nio.charset.StandardCharsets.UTF_8); }
    }

    static Request read(DataInputStream in) throws IOException {
        Request r = new Request();
        r.type = in.readInt(); r.frameId = in.readInt(); r.pageId = in.readInt();
        r.instanceId = in.readInt(); r.requestId = in.readInt();
        int len = in.readInt();
        if (len < 0 || len > (1 << 24)) throw new IOException("bad length " + len);
        r.body = new byte[len];
        in.readFully(r.body);
        if (r.type == REQ_TEXT) parseParams(r.text(), r.params, r.bare);
        return r;
    }

    /** key=value lines split on \r?\n, empty lines ignored, first '=' splits; keys lower-cased. */
    static void parseParams(String text, Map<String, String> out, List<String> bare) {
        for (String line : text.split("\r?\n")) {
            if (line.isEmpty()) continue;
            int eq = line.indexOf('=');
            if (eq < 0) bare.add(line.trim());
            else out.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1));
        }
    }

    static void write(DataOutputStream out, int type, Request req, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(type); out.writeInt(req.frameId); out.writeInt(req.pageId);
            out.writeInt(req.instanceId); out.writeInt(req.requestId); out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    /** Column-major table: rows, total, append flag, columns {id, flags, title, values, colors}, extras. */
    static final class Table {
        final List<Integer> ids = new ArrayList<>();
        final Map<Integer, String[]> values = new LinkedHashMap<>();
        final Map<Integer, int[]> colors = new HashMap<>();
        final Map<Integer, String> titles = new HashMap<>();
        final Map<Integer, Object> extras = new LinkedHashMap<>();
        int rows, total = -1; boolean append;

        Table(int rows) { this.rows = rows; }
        Table col(int id, String title, String[] v, int[] c) {
            ids.add(id); values.put(id, v); colors.put(id, c); titles.put(id, title); return this;
        }
        Table extra(int id, Object v) { extras.put(id, v); return this; }

        byte[] encode() throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bos);
            d.writeInt(rows); d.writeInt(total < 0 ? rows : total); d.writeBoolean(append);
            d.writeInt(ids.size());
            for (int id : ids) {
                d.writeInt(id); d.writeInt(0); d.writeUTF(titles.getOrDefault(id, ""));
                String[] v = values.get(id); int[] c = colors.get(id);
                for (int i = 0; i < rows; i++) {
                    d.writeUTF(v[i] == null ? "" : v[i]);
                    d.writeInt(c == null ? -1 : c[i]);
                }
            }
            d.writeInt(extras.size());
            for (Map.Entry<Integer, Object> e : extras.entrySet()) {
                d.writeInt(e.getKey());
                if (e.getValue() instanceof Integer) { d.writeByte(0); d.writeInt((Integer) e.getValue()); }
                else { d.writeByte(1); d.writeUTF(String.valueOf(e.getValue())); }
            }
            return bos.toByteArray();
        }
    }

    static byte[] text(int code, String title, String content) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bos);
        d.writeInt(code); d.writeUTF(title == null ? "" : title); d.writeUTF(content == null ? "" : content);
        return bos.toByteArray();
    }

    static byte[] ctrl(int status, Map<Integer, String> values) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bos);
        d.writeInt(status); d.writeInt(values.size());
        for (Map.Entry<Integer, String> e : values.entrySet()) { d.writeInt(e.getKey()); d.writeUTF(e.getValue()); }
        return bos.toByteArray();
    }

    static byte[] curve(String code, int period, String tech, Map<Integer, double[]> cols) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bos);
        int n = cols.isEmpty() ? 0 : cols.values().iterator().next().length;
        d.writeUTF(code); d.writeInt(period); d.writeUTF(tech == null ? "" : tech);
        d.writeInt(n); d.writeInt(cols.size());
        for (Map.Entry<Integer, double[]> e : cols.entrySet()) {
            d.writeInt(e.getKey());
            for (double v : e.getValue()) d.writeDouble(v);
        }
        return bos.toByteArray();
    }

    /** Bytes answer: subtype in the header, body = int code + UTF-8 payload bytes. */
    static byte[] bytes(int code, byte[] payload) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bos);
        d.writeInt(code); d.writeInt(payload.length); d.write(payload);
        return bos.toByteArray();
    }
}
