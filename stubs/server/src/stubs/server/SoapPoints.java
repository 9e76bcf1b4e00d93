// Stand-in for the LiveBOS SOAP points (积分) service ("server C", namespace http://ws.livebos.apex.com/):
// login -> result 1 + sessionId; query WSCX_KHJF_JFCX / WSCX_KHJF_JFMXCX / WSCX_JFDH_DHMXCX / WSCX_JFCP_CPCX;
// execBizProcess TJFDHMX_HX_M1 (exchange: deduct DHSL x list price, record it; queries need a login sessionId). Answer = SOAP 1.1 envelope,
// <return> holds result, message, count, metaData (columns + a closing non-column child), queryId,
// hasMore (6 leading props) and then one <records> per row (leading id + one element per column).
package stubs.server;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

final class SoapPoints {
    private HttpServer server;
    final Map<String, Integer> points = new HashMap<>();
    final List<String[]> history = new ArrayList<>();   // {user, date, type, change, note}
    final List<String[]> exchanges = new ArrayList<>(); // {user, date, product, qty, points}
    private static final String[] PRODUCT_COLS = {"类型名称", "产品ID", "产品名称", "价格", "面额"};
    private static final String[][] PRODUCTS = {{"电子券", "P1", "10元电子券", "1000", "10"}, {"话费", "P2", "20元话费", "2000", "20"}, {"礼品", "P3", "保温杯", "3000", "50"}};
    private final Set<String> sessions = new HashSet<>();

    int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    void stop() { server.stop(0); }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "[^>]*>([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    /** LbParameter name/value pairs in the request. */
    private static Map<String, String> lbParams(String xml) {
        Map<String, String> m = new HashMap<>();
        Matcher p = Pattern.compile("<(?:\\w+:)?name[^>]*>([^<]*)</(?:\\w+:)?name>\\s*(?:<(?:\\w+:)?value[^>/]*>([^<]*)</(?:\\w+:)?value>)?").matcher(xml);
        while (p.find()) m.put(unesc(p.group(1).trim()), p.group(2) == null ? "" : unesc(p.group(2).trim()));
        return m;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String xml = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher mm = Pattern.compile("<(?:\\w+:)?(login|query|execBizProcess)[\\s>]").matcher(xml);
        String method = mm.find() ? mm.group(1) : "";
        Map<String, String> p = lbParams(xml);
        String ret;
        if (method.equals("login")) {
            boolean ok = "webservice".equals(tag(xml, "userid"));
            String sid = ok ? "S" + System.nanoTime() : "";
            if (ok) sessions.add(sid);
            ret = "<result>" + (ok ? 1 : -1) + "</result><message>" + (ok ? "" : "登录失败") + "</message><sessionId>" + sid + "</sessionId>";
        } else if (!sessions.contains(String.valueOf(tag(xml, "sessionId")))) {
            ret = "<result>-1</result><message>会话无效，请重新登录</message>";
        } else if (method.equals("query")) {
            ret = query(String.valueOf(tag(xml, "objectName")), p, parse(tag(xml, "batchNo"), 1), parse(tag(xml, "batchSize"), 100));
        } else if (method.equals("execBizProcess")) {
            ret = exchange(p);
        } else {
            ret = "<result>-1</result><message>unknown method</message>";
        }
        String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns:" + method + "Response xmlns:ns=\"http://ws.livebos.apex.com/\"><return>" + ret + "</return></ns:" + method + "Response></soap:Body></soap:Envelope>";
        byte[] b = env.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static String unesc(String s) { return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"); }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static int parse(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return d; } }

    /** A new account starts with 5000 points, recorded in its history as an opening grant. */
    private int balance(String user) {
        if (!points.containsKey(user)) {
            points.put(user, 5000);
            history.add(new String[]{user, new java.text.SimpleDateFormat("yyyyMMdd").format(new Date()), "开户赠送", "+5000", ""});
        }
        return points.get(user);
    }

    private String query(String object, Map<String, String> p, int batchNo, int batchSize) {
        String user = p.getOrDefault("SJ", "");
        if (!user.isEmpty()) balance(user);
        String[] cols; List<String[]> rows = new ArrayList<>();
        switch (object) {
            case "WSCX_KHJF_JFCX":
                cols = new String[]{"客户姓名", "可用积分", "冻结积分", "不可用积分", "总积分"};
                int b = balance(user);
                rows.add(new String[]{user, "" + b, "0", "0", "" + b});
                break;
            case "WSCX_KHJF_JFMXCX":
                cols = new String[]{"日期", "类型", "变动积分", "备注"};
                for (String[] h : history) if (h[0].equals(user) && inRange(h[1], p)) rows.add(Arrays.copyOfRange(h, 1, 5));
                break;
            case "WSCX_JFDH_DHMXCX":
                cols = new String[]{"日期", "产品", "数量", "积分"};
                for (String[] e : exchanges) if (e[0].equals(user) && inRange(e[1], p)) rows.add(Arrays.copyOfRange(e, 1, 5));
                break;
            case "WSCX_JFCP_CPCX":
                cols = PRODUCT_COLS; rows.addAll(Arrays.asList(PRODUCTS));
                break;
            default:
                return "<result>-1</result><message>对象不存在</message><count>0</count><metaData/><queryId/><hasMore>false</hasMore>";
        }
        StringBuilder sb = new StringBuilder("<result>1</result><message></message><count>" + rows.size() + "</count><metaData>");
        for (String c : cols) sb.append("<colInfo><name>").append(esc(c)).append("</name></colInfo>");
        sb.append("<end>1</end></metaData><queryId>a</queryId><hasMore>false</hasMore>");
        if (batchSize <= 0) { batchNo = 1; batchSize = rows.size(); }   // no paging asked: all rows
        int from = Math.max(0, (Math.max(batchNo, 1) - 1) * batchSize);
        for (int i = from; i < rows.size() && i < from + batchSize; i++) {
            sb.append("<records><id>").append(i + 1).append("</id>");
            for (int j = 0; j < cols.length; j++) sb.append("<c").append(j).append('>').append(esc(rows.get(i)[j])).append("</c").append(j).append('>');
            sb.append("</records>");
        }
        return sb.toString();
    }

    private static boolean inRange(String date, Map<String, String> p) {
        String d = date.replace("-", ""), from = p.getOrDefault("KSRQ", ""), to = p.getOrDefault("JSRQ", "");
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    private String exchange(Map<String, String> p) {
        String user = p.getOrDefault("SJ", "");
        int qty = parse(p.get("DHSL"), -1);
        String[] product = null;
        for (String[] pr : PRODUCTS) if (pr[1].equals(p.get("DHCP"))) product = pr;
        if (user.isEmpty() || product == null || qty <= 0) return "<result>-1</result><message>兑换参数错误</message>";
        int cost = qty * Integer.parseInt(product[3]);   // the price list decides, not the client's DHJF
        if (balance(user) < cost) return "<result>-1</result><message>积分不足</message>";
        points.put(user, balance(user) - cost);
        String date = p.getOrDefault("DHSJ", "");
        exchanges.add(new String[]{user, date, product[2], "" + qty, "" + cost});
        history.add(new String[]{user, date, "兑换", "-" + cost, product[2]});
        return "<result>1</result><message>兑换成功</message>";
    }
}
