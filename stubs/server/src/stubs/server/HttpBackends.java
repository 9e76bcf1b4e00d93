// Stand-in for the plain HTTP back-ends ("server B") the app fetches: finance products (XiNan
// lists/details, envelope {totalCount, result}), message centre, banner/opening ads, news / headline /
// F10 XML, LGT comments (posted ones are stored), cloud indicator params, pay order ids (always
// unpaid unless a test calls setPaid), jump-app, teji page, docookie, stat beacons and plain
// placeholder pages for the in-app web views (*.html).
package stubs.server;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

final class HttpBackends {
    private HttpServer server;
    private final Market market;
    final List<String[]> comments = new ArrayList<>();          // {pid, cid, id, user, content, time}
    static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<>());
    private int orderSeq = 1;

    private static final String[][] PRODUCTS = {
        // id, code, name, status, rate, term, riskLevel, minAmount, productType
        {"1", "XN0001", "稳健一号", "在售", "4.50", "90", "低", "50000", "xtlc"},
        {"2", "XN0002", "增利二号", "在售", "5.20", "180", "中", "100000", "xtlc"},
        {"3", "YH0001", "银行理财A", "在售", "3.80", "35", "低", "10000", "yhlc"},
        {"4", "YH0002", "银行理财B", "已售罄", "4.10", "63", "中低", "50000", "yhlc"},
        {"5", "161725", "招商白酒", "开放", "1.0520", "0", "高", "1000", "jjlc"},
        {"6", "XN0003", "现金宝", "在售", "2.60", "1", "低", "1", "xnlc"}};
    private static final String[] KEYS = {"id", "code", "name", "status", "rate", "term", "riskLevel", "minAmount", "productType"};

    HttpBackends(Market market) { this.market = market; }

    int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::route);
        server.start();
        return server.getAddress().getPort();
    }

    void stop() { server.stop(0); }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[]{q, body}) {
            if (part == null) continue;
            for (String kv : part.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) m.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex);
        String type = "application/json; charset=utf-8", body;
        int status = 200;
        if (path.startsWith("/finance/")) body = finance(path.substring(9), p);
        else if (path.equals("/msg/center")) body = messages(p);
        else if (path.equals("/ads/param")) { body = "use_code,mobi_code,ip_code"; type = "text/plain; charset=utf-8"; }
        else if (path.equals("/ads/list")) body = ads();
        else if (path.startsWith("/news/") || path.equals("/f10")) { body = news(path, p); type = "text/xml; charset=utf-8"; }
        else if (path.equals("/comments/api.php")) body = comments(p);
        else if (path.startsWith("/cloud/") && path.endsWith(".txt")) { body = cloud(path); type = "text/plain; charset=utf-8"; }
        else if (path.equals("/pay")) body = pay(p);
        else if (path.equals("/jumpapp")) body = "{\"title\":\"推荐应用\",\"description\":\"测试应用\",\"url\":\"http://127.0.0.1/app.apk\",\"className\":\"com.example.Main\",\"packageName\":\"com.example\"}";
        else if (path.equals("/query_page.php")) { body = "<root><text>说明 " + p.getOrDefault("pid", "") + "</text><button href=\"http://127.0.0.1/\">开通</button><meta/></root>"; type = "text/xml; charset=utf-8"; }
        else if (path.equals("/docookie.php") || path.equals("/q")) { body = ""; type = "text/plain"; }
        else if (path.endsWith(".html")) { body = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + path + "</h3></body></html>"; type = "text/html; charset=utf-8"; }
        else if (path.equals("/decision/list.json")) body = "[]";
        else { status = 404; body = "not found"; type = "text/plain"; }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    private static String obj(String[] keys, String[] vals) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) sb.append(i > 0 ? "," : "").append(q(keys[i])).append(':').append(q(vals[i]));
        return sb.append('}').toString();
    }

    /** list|xtlc|yhlc|fund|company|search (paged by pageNo/pageSize, filtered by search) or detail by id/code. */
    private String finance(String what, Map<String, String> p) {
        List<String[]> rows = new ArrayList<>();
        String search = p.getOrDefault("search", "");
        for (String[] r : PRODUCTS) {
            boolean kind = what.equals("list") || what.equals("search") || what.equals("company") || what.startsWith("detail")
                    || (what.equals("fund") ? r[8].equals("jjlc") : r[8].equals(what));
            if (kind && (search.isEmpty() || r[2].contains(search) || r[1].contains(search))) rows.add(r);
        }
        if (what.startsWith("detail")) {
            String id = p.getOrDefault("id", p.get("code"));
            rows.removeIf(r -> !r[0].equals(id) && !r[1].equals(id));
            if (rows.isEmpty()) return "{\"totalCount\":\"0\",\"result\":{\"code\":\"404\",\"message\":\"产品不存在\"}}";
        }
        String sortBy = p.get("colName");
        if (sortBy != null && Arrays.asList(KEYS).contains(sortBy)) {
            int k = Arrays.asList(KEYS).indexOf(sortBy);
            rows.sort(Comparator.comparing(r -> r[k]));
            if ("desc".equalsIgnoreCase(p.get("sortBy"))) Collections.reverse(rows);
        }
        int size = Math.max(1, parse(p.get("pageSize"), 20)), page = Math.max(1, parse(p.get("pageNo"), 1));
        StringBuilder sb = new StringBuilder("{\"totalCount\":\"" + rows.size() + "\",\"result\":[");
        for (int i = (page - 1) * size, n = 0; i < rows.size() && n < size; i++, n++)
            sb.append(n > 0 ? "," : "").append(obj(KEYS, rows.get(i)));
        return sb.append("]}").toString();
    }

    private static int parse(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return d; } }

    /** Last 7 days of messages; type=new returns those newer than time (ms). */
    private String messages(Map<String, String> p) {
        long now = System.currentTimeMillis(), since = "new".equals(p.get("type")) ? parse(p.get("time"), 0) * 1L : 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder(); int n = 0;
        for (int i = 0; i < 3; i++) {
            long t = now - i * 86400000L;
            if (t <= since) continue;
            sb.append(n++ > 0 ? "," : "").append("{\"id\":\"" + (100 + i) + "\",\"title\":\"测试消息" + (i + 1) + "\",\"time\":" + t
                    + ",\"operatype\":\"" + (i % 3 + 1) + "\",\"bmsgtype\":\"0\",\"rtime\":\"" + f.format(new Date(t))
                    + "\",\"top\":\"0\",\"del\":\"0\",\"url\":\"http://127.0.0.1/msg/" + i + "\",\"seq\":\"" + i
                    + "\",\"ctime\":\"" + t / 1000 + "\",\"stockcode\":\"600000\",\"type\":\"1\"}");
        }
        return "{\"count\":" + n + ",\"list\":[" + sb + "]}";
    }

    private String ads() {
        long now = System.currentTimeMillis() / 1000;
        return "{\"getadlisttime\":\"3600\",\"showadtime\":\"3\",\"adlistversion\":\"1\",\"use_code\":\"1\",\"mobi_code\":\"1\",\"ip_code\":\"1\","
                + "\"showurl\":\"http://127.0.0.1/q\",\"clickurl\":\"http://127.0.0.1/q\",\"indexversion\":\"1\",\"adlist\":{"
                + "\"zixun\":{\"ad\":{\"z1\":{\"imgurl\":\"http://127.0.0.1/img/z1.png\",\"jumpurl\":\"http://127.0.0.1/\",\"adtype\":\"0\",\"isOpenInnerWebView\":\"1\",\"percent\":\"100\"}}},"
                + "\"index\":{\"ad\":{\"i1\":{\"imgurl\":\"http://127.0.0.1/img/i1.png\",\"jumpurl\":\"http://127.0.0.1/\",\"adtype\":\"0\",\"isOpenInnerWebView\":\"1\",\"percent\":\"100\"}}},"
                + "\"kaiping\":{\"ad\":{\"1\":{\"starttime\":\"" + (now - 86400) + "\",\"endtime\":\"" + (now + 86400) + "\",\"imgurl\":\"http://127.0.0.1/img/k1.png\",\"showtime\":\"3\"}}},"
                + "\"yunying\":{\"ad\":{\"y1\":{\"imgurl\":\"http://127.0.0.1/img/y1.png\",\"jumpurl\":\"http://127.0.0.1/\"}}}}}";
    }

    /** /news/gegu|hy?code= (title,source,link), /news/headline (scalars + rows), /f10?code= (groups). */
    private String news(String path, Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        Market.Stock s = market.byCode.get(code);
        String name = s == null ? code : s.name;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        if (path.equals("/news/headline")) {
            sb.append("<columnName>头条</columnName><total>3</total><pages>1</pages><currentPage>1</currentPage>");
            for (int i = 1; i <= 3; i++)
                sb.append("<item><seq>" + i + "</seq><title>要闻" + i + "</title><ctime>" + (System.currentTimeMillis() / 1000 - i * 600)
                        + "</ctime><source>测试社</source><url>http://127.0.0.1/news/" + i + "</url><imgurl></imgurl></item>");
        } else if (path.equals("/f10")) {
            for (String g : new String[]{"公司概况", "财务分析"})
                sb.append("<group><title>" + g + "</title><item><listname>" + name + g + "</listname><listtype>1</listtype><uptime></uptime><url>http://127.0.0.1/f10/"
                        + code + "</url></item></group>");
        } else {
            for (int i = 1; i <= 5; i++)
                sb.append("<item><title>" + name + "新闻" + i + "</title><source>测试社</source><link>http://127.0.0.1/news/" + code + "/" + i + "</link></item>");
        }
        return sb.append("</root>").toString();
    }

    /** method=group.getCommentList (pid, cid = last id seen, limit) or group.postComment (pid, user, content). */
    private synchronized String comments(Map<String, String> p) {
        String pid = p.getOrDefault("pid", "0");
        if ("group.postComment".equals(p.get("method"))) {
            String content = p.getOrDefault("content", "");
            if (content.trim().isEmpty()) return "{\"errorCode\":1,\"errorMsg\":\"内容为空\"}";
            comments.add(new String[]{pid, "" + (comments.size() + 1), p.getOrDefault("user", "游客"), content, "" + System.currentTimeMillis() / 1000});
            return "{\"errorCode\":0,\"errorMsg\":\"\",\"result\":{\"id\":\"" + comments.size() + "\"}}";
        }
        int after = parse(p.get("cid"), 0), limit = Math.max(1, parse(p.get("limit"), 20));
        StringBuilder sb = new StringBuilder(); int n = 0;
        for (int i = comments.size() - 1; i >= 0 && n < limit; i--) {
            String[] c = comments.get(i);
            if (!c[0].equals(pid) || (after > 0 && Integer.parseInt(c[1]) >= after)) continue;
            sb.append(n++ > 0 ? "," : "").append(obj(new String[]{"id", "nickname", "content", "ctime"}, new String[]{c[1], c[2], c[3], c[4]}));
        }
        return "{\"errorCode\":0,\"errorMsg\":\"\",\"result\":{\"total\":" + n + ",\"list\":[" + sb + "]}}";
    }

    /** /cloud/<c[0..3]>/<c[3..]>/<code>.txt: MACD cloud params derived from the code. */
    private String cloud(String path) {
        String code = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        int h = Math.abs(code.hashCode());
        return "short=" + (10 + h % 5) + "\nlong=" + (24 + h % 7) + "\nmid=" + (8 + h % 3) + "\n";
    }

    /** op=SDKAuth: new order {errno:0, tn, orderNumber}; reqtype=submitPayment polls: errno 1 only when paid. */
    private synchronized String pay(Map<String, String> p) {
        if ("submitPayment".equals(p.get("reqtype")))
            return "{\"errno\":" + (paidOrders.contains(p.get("orderNumber")) ? 1 : 0) + "}";
        if (p.get("account") == null || p.get("account").isEmpty()) return "{\"errno\":-1,\"errmsg\":\"未登录\"}";
        String no = "ORD" + (orderSeq++);
        return "{\"errno\":0,\"tn\":\"TN" + no + "\",\"orderNumber\":\"" + no + "\"}";
    }
}
