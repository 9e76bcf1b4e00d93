// Stand-in for the plain HTTP back-ends ("server B") the app fetches: finance products (XiNan
// lists/details, envelope {totalCount, result}), message centre, banner/opening ads, news / headline /
// F10 XML, LGT comments (posted ones are stored), feedback (stored) and its FAQ page, the update
// package, the recommended-app list, cloud indicator params, pay order ids (always
// unpaid unless a test calls setPaid), jump-app, teji page, docookie, stat beacons, the ad and
// points-centre images (/img/*.png, /image.jpg) and plain placeholder pages for the in-app web views (*.html).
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
    final List<String[]> comments = new ArrayList<>();          // {pid, id, user, content, time}
    private final Set<String> seeded = new HashSet<>();          // pids whose sample comments exist
    static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<>());
    private int orderSeq = 1;
    final List<String[]> feedbacks = Collections.synchronizedList(new ArrayList<>()); // {account, content}

    final JdzBackend jdz = new JdzBackend();                    // XiNan 金点子 back-end (/jdz/)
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
        if (path.startsWith("/finance/")) {
            p.put("_host", ex.getRequestHeaders().getFirst("Host"));
            body = finance(path.substring(9), p);
            if (body == null) { status = 404; body = "not found"; type = "text/plain"; }
        }
        else if (path.equals("/msg/center")) body = messages(p, "http://" + ex.getRequestHeaders().getFirst("Host"));
        else if (path.equals("/ads/param")) { body = "use_code,mobi_code,ip_code"; type = "text/plain; charset=utf-8"; }
        else if (path.equals("/ads/list")) body = ads("http://" + ex.getRequestHeaders().getFirst("Host"));
        else if (path.equals("/ads/view")) { body = adView(p.getOrDefault("pid", ""), "http://" + ex.getRequestHeaders().getFirst("Host")); type = "text/html; charset=utf-8"; }
        else if (path.equals("/ads/toutiao")) body = toutiaoAds("http://" + ex.getRequestHeaders().getFirst("Host"));
        else if (path.equals("/xinan/zixun/detail")) { body = "资讯 " + p.getOrDefault("id", "") + " 的正文。"; type = "text/plain; charset=utf-8"; }
        else if ((path.startsWith("/img/") && path.endsWith(".png")) || path.equals("/image.jpg")) { ex.getResponseHeaders().set("Content-Type", "image/png"); byte[] png = png(); ex.sendResponseHeaders(200, png.length); try (OutputStream os = ex.getResponseBody()) { os.write(png); } return; }
        else if ((path.startsWith("/news/") && !path.endsWith(".html")) || path.equals("/f10")) { p.put("_host", ex.getRequestHeaders().getFirst("Host")); body = news(path, p); type = "text/xml; charset=utf-8"; }
        else if (path.equals("/comments/api.php")) body = comments(p);
        else if (path.startsWith("/cloud/") && path.endsWith(".txt") && (body = cloud(path)) != null) type = "text/plain; charset=utf-8";
        else if (path.equals("/pay")) body = pay(p);
        else if (path.equals("/jumpapp")) body = "{\"title\":\"推荐应用\",\"description\":\"测试应用\",\"url\":\"http://127.0.0.1/app.apk\",\"className\":\"com.example.Main\",\"packageName\":\"com.example\"}";
        else if (path.equals("/feedback/send")) body = feedback(p);
        else if (path.equals("/feedback/faq.html")) { body = "<html><head><meta charset=\"utf-8\"></head><body><h3>常见问题</h3><p>问：如何添加自选股？</p><p>答：在个股页面点击“加自选”。</p><p>问：交易密码忘记了怎么办？</p><p>答：请携带身份证到营业部重置。</p></body></html>"; type = "text/html; charset=utf-8"; }
        else if (path.equals("/update/app.apk")) { byte[] apk = new byte[256 * 1024]; new Random(7).nextBytes(apk); ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive"); ex.sendResponseHeaders(200, apk.length); try (OutputStream os = ex.getResponseBody()) { os.write(apk); } return; }
        else if (path.equals("/recommend/apps")) body = recommendApps("http://" + ex.getRequestHeaders().getFirst("Host"));
        else if (path.equals("/query_page.php")) { body = "<root><text>说明 " + p.getOrDefault("pid", "") + "</text><button href=\"http://" + ex.getRequestHeaders().getFirst("Host") + "/teji/case" + p.getOrDefault("pid", "") + ".html\">经典案例</button><button href=\"http://" + ex.getRequestHeaders().getFirst("Host") + "/teji/open" + p.getOrDefault("pid", "") + ".html\">开通</button><meta/></root>"; type = "text/xml; charset=utf-8"; }
        else if (path.equals("/docookie.php") || path.equals("/q")) { body = ""; type = "text/plain"; }
        else if (path.equals("/login/verify")) { body = webLogin(p); type = "text/html; charset=utf-8"; }
        else if (path.equals("/login/forget_pw")) { body = "<html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body>新密码已发送到 " + p.getOrDefault("mobile", "") + "</body></html>"; type = "text/html; charset=utf-8"; }
        else if (path.endsWith(".html")) { body = webPage(path, "http://" + ex.getRequestHeaders().getFirst("Host")); type = "text/html; charset=utf-8"; }
        else if (path.equals("/decision/list.json")) body = decision("http://" + ex.getRequestHeaders().getFirst("Host"));
        else if (path.startsWith("/jdz/") && (body = jdz.handle(path.substring(5), p)) != null) { }
        else if (path.startsWith("/firstpage/")) body = firstpage(path.substring(11), "http://" + ex.getRequestHeaders().getFirst("Host"));
        else { status = 404; body = "not found"; type = "text/plain"; }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** Home page (START): nodes = node config (ids/types as assets/firstpage/node_config.txt), lgt = hot posts. */
    private String firstpage(String what, String base) {
        if (what.equals("nodes"))
            return "[{\"id\":1,\"type\":1,\"height\":1,\"title\":\"入口\",\"tjid\":\"entry\",\"content\":["
                    + "{\"title\":\"行情\",\"imgurl\":\"\",\"jumpurl\":\"" + base + "/client.html?webid=2203\",\"position\":1,\"tjid\":\"hq\"},"
                    + "{\"title\":\"自选股\",\"imgurl\":\"\",\"jumpurl\":\"" + base + "/client.html?webid=2201\",\"position\":2,\"tjid\":\"zxg\"},"
                    + "{\"title\":\"交易\",\"imgurl\":\"\",\"jumpurl\":\"" + base + "/client.html?webid=2602\",\"position\":3,\"tjid\":\"jy\"},"
                    + "{\"title\":\"资讯\",\"imgurl\":\"\",\"jumpurl\":\"" + base + "/client.html?webid=1564\",\"position\":4,\"tjid\":\"zx\"},"
                    + "{\"title\":\"消息\",\"imgurl\":\"\",\"jumpurl\":\"" + base + "/client.html?webid=2721\",\"position\":5,\"tjid\":\"xx\"},"
                    + "{\"title\":\"预警\",\"imgurl\":\"\",\"jumpurl\":\"" + base + "/client.html?webid=2819\",\"position\":6,\"tjid\":\"yj\"}]},"
                    + "{\"id\":2,\"type\":2,\"height\":2,\"title\":\"运营\",\"items\":[],\"tjid\":\"yy\"},"
                    + "{\"id\":8,\"type\":8,\"height\":2,\"title\":\"广告\",\"items\":[],\"tjid\":\"ad\"},"
                    + "{\"id\":3,\"type\":3,\"height\":3,\"title\":\"热帖\",\"items\":[],\"tjid\":\"lgt\",\"dataurl\":\"" + base + "/firstpage/lgt\"},"
                    + "{\"id\":5,\"type\":5,\"height\":4,\"title\":\"VIP专区\",\"items\":[],\"tjid\":\"vip\",\"dataurl\":\"" + base + "/vip/index.html\"}]";
        if (!what.equals("lgt")) return "[]";
        StringBuilder sb = new StringBuilder("[");
        String[] names = {"热门话题", "个股交流", "新手学堂", "盘面直播", "基金讨论", "港股通"};
        for (int i = 0; i < names.length; i++)
            sb.append(i > 0 ? "," : "").append("{\"name\":").append(q(names[i])).append(",\"content\":").append(q(names[i] + "：今日讨论"))
              .append(",\"iconurl\":\"\",\"num\":\"").append(10 + i).append("\",\"time\":").append(System.currentTimeMillis() / 1000 - i * 600)
              .append(",\"url\":").append(q(base + "/lgt/post/" + (i + 1) + ".html")).append(",\"position\":").append(i).append(",\"fiurl\":\"\"}");
        return sb.append(']').toString();
    }

    private static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    private static String obj(String[] keys, String[] vals) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) sb.append(i > 0 ? "," : "").append(q(keys[i])).append(':').append(q(vals[i]));
        return sb.append('}').toString();
    }

    /** XiNan finance documents (FinanceData); unknown paths are 404. */
    private String finance(String what, Map<String, String> p) {
        return FinanceData.get().answer(what, p);
    }

    private static int parse(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return d; } }

    /** Last 7 days of messages; type=new returns those newer than time (ms). */
    private String messages(Map<String, String> p, String base) {
        // 8 messages, one every 18 hours back from now; bmsgtype 1..4 in turn, filtered by msgtype (0 = all);
        // type=new: newer than time (ms), type=old: older than time; at most 20.
        long now = System.currentTimeMillis(), anchor;
        try { anchor = Long.parseLong(p.getOrDefault("time", "").trim()); } catch (NumberFormatException e) { anchor = 0; }
        int msgtype = parse(p.get("msgtype"), 0);
        boolean old = "old".equals(p.get("type"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder(); int n = 0;
        for (int i = 0; i < 8 && n < 20; i++) {
            long t = now - i * 18 * 3600000L;
            int bmsg = 1 + i % 4;
            if ((msgtype != 0 && bmsg != msgtype) || (anchor > 0 && (old ? t >= anchor : t <= anchor))) continue;
            sb.append(n++ > 0 ? "," : "").append("{\"id\":\"" + (100 + i) + "\",\"title\":\"测试消息" + (i + 1) + "\",\"time\":" + t
                    + ",\"operatype\":\"" + (i % 3 + 1) + "\",\"bmsgtype\":\"" + bmsg + "\",\"rtime\":\"" + f.format(new Date(t))
                    + "\",\"top\":\"0\",\"del\":\"0\",\"url\":\"" + base + "/msgcenter/znx" + i + ".html\",\"seq\":\"" + i
                    + "\",\"ctime\":\"" + t / 1000 + "\",\"stockcode\":\"600000\",\"type\":\"1\"}");
        }
        return "{\"count\":" + n + ",\"list\":[" + sb + "]}";
    }

    /** A 320x50 banner picture for every ad image URL. */
    private static byte[] png() throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 50, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) for (int y = 0; y < 50; y++) img.setRGB(x, y, 0x3366cc + x / 4);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String ads(String base) {
        long now = System.currentTimeMillis() / 1000;
        return "{\"getadlisttime\":\"3600\",\"showadtime\":\"3\",\"adlistversion\":\"1\",\"use_code\":\"1\",\"mobi_code\":\"1\",\"ip_code\":\"1\","
                + "\"showurl\":\"" + base + "/q\",\"clickurl\":\"" + base + "/q\",\"indexversion\":\"1\",\"adlist\":{"
                + "\"zixun\":{\"ad\":{\"z1\":{\"imgurl\":\"" + base + "/img/z1.png\",\"jumpurl\":\"" + base + "/ads/landing.html\",\"adtype\":\"hexinad\",\"isOpenInnerWebView\":true,\"percent\":\"100\"}}},"
                + "\"index\":{\"ad\":{\"i1\":{\"imgurl\":\"" + base + "/img/i1.png\",\"jumpurl\":\"" + base + "/ads/landing.html\",\"adtype\":\"hexinad\",\"isOpenInnerWebView\":true,\"percent\":\"100\"}}},"
                + "\"kaiping\":{\"ad\":{\"1\":{\"starttime\":\"" + (now - 86400) + "\",\"endtime\":\"" + (now + 86400) + "\",\"imgurl\":\"" + base + "/img/k1.png\",\"showtime\":\"3\"}}},"
                + "\"yunying\":{\"ad\":{\"y1\":{\"imgurl\":\"" + base + "/img/y1.png\",\"jumpurl\":\"" + base + "/ads/landing.html\",\"isOpenInnerWebView\":true}}}}}";
    }

    /** Decision panel (PageDecision): groups of entries opening a frame (goto) or a web page (url). */
    private String decision(String base) {
        return "{\"data\":[{\"name\":\"决策工具\",\"items\":["
                + "{\"title\":\"添加指标\",\"summary\":\"选择K线显示的技术指标\",\"imageurl\":\"" + base + "/img/d1.png\",\"url\":\"\",\"goto\":\"1724\",\"techid\":\"\"},"
                + "{\"title\":\"选股说明\",\"summary\":\"" + market.all.size() + "只股票的条件选股\",\"imageurl\":\"" + base + "/img/d2.png\",\"url\":\"" + base
                + "/decision/xuangu.html?account=[account]&platform=[platform]\",\"goto\":\"\",\"techid\":\"\"}]}]}";
    }

    /** The web ad of a position for the app's AdView: its script hands the app the click target, then says it is ready. */
    private String adView(String pid, String base) {
        return "<html><head><meta charset=\"utf-8\"></head><body style=\"margin:0\">广告位" + pid + "<script>adSettings.setBrowseUrl('"
                + base + "/ads/landing.html?pid=" + pid + "');adSettings.ready();</script></body></html>";
    }

    /** Headline ad pager: type 0 link / 4 WeChat, valid from yesterday to tomorrow (seconds). */
    private String toutiaoAds(String base) {
        long now = System.currentTimeMillis() / 1000;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 1; i <= 2; i++)
            sb.append(i > 1 ? "," : "").append(obj(new String[]{"type", "startTime", "endTime", "imageUrl", "linkUrl", "statisticsId"},
                    new String[]{i == 1 ? "0" : "4", "" + (now - 86400), "" + (now + 86400), base + "/img/t" + i + ".png", base + "/ads/page" + i + ".html", "tt" + i}));
        return sb.append(']').toString();
    }

    /** /news/gegu|hy?code= (title,source,link), /news/headline (scalars + rows), /news/column (name,today,url),
     *  /f10?code= (groups); the articles they link (*.html) are web pages. */
    private String news(String path, Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        Market.Stock s = market.byCode.get(code);
        for (Market.Stock x : market.all) if (s == null && x.name.equals(p.get("name"))) s = x;   // F10List sends name=
        if (s != null) code = s.code;
        String name = s == null ? code : s.name;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        if (path.startsWith("/news/headline")) {
            // /news/headline_<page>/...: pages of 10 of 25 headlines (the client pages by rewriting that number);
            // /news/headline/head_zixun.xml (the logged-in headline file): all of them on one page.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^/news/headline_(\\d+)/").matcher(path);
            int total = 25, size = m.find() ? 10 : total, page = size == total ? 1 : Math.max(1, parse(m.group(1), 1));
            String column = p.getOrDefault("column", "头条");
            sb.append("<columnName>" + column + "</columnName><total>" + total + "</total><pages>" + ((total + size - 1) / size)
                    + "</pages><currentPage>" + page + "</currentPage>");
            for (int i = (page - 1) * size + 1; i <= Math.min(total, page * size); i++)
                sb.append("<item><seq>" + i + "</seq><title>" + column + "要闻" + i + "</title><ctime>" + (System.currentTimeMillis() / 1000 - i * 600)
                        + "</ctime><source>测试社</source><url>http://" + p.get("_host") + "/news/article/" + i + ".html</url><imgurl></imgurl></item>");
        } else if (path.equals("/news/column")) {
            for (String c : new String[]{"宏观", "公司"})
                sb.append("<item><name>" + c + "</name><today>今日" + c + "要闻</today><url>http://" + p.get("_host") + "/news/headline_1/list.xml?column="
                        + URLEncoder.encode(c, StandardCharsets.UTF_8) + "</url></item>");
        } else if (path.equals("/f10")) {
            for (String g : new String[]{"公司概况", "财务分析"})
                sb.append("<group><title>" + g + "</title><item><listname>" + name + g + "</listname><listtype>1</listtype><uptime></uptime><url>http://" + p.get("_host") + "/f10/"
                        + code + ".html</url></item></group>");
        } else {
            for (int i = 1; i <= 5; i++)
                sb.append("<item><title>" + name + "新闻" + i + "</title><source>测试社</source><link>http://" + p.get("_host") + "/news/" + code + "/" + i + ".html</link></item>");
        }
        return sb.append("</root>").toString();
    }

    /** method=group.getCommentList (pid, cid = last id seen, limit) or group.postComment (pid, user, content). */
    private synchronized String comments(Map<String, String> p) {
        String pid = p.getOrDefault("pid", "0");
        if (seeded.add(pid))   // a post's first listing: 6 earlier comments from other users
            for (int i = 1; i <= 6; i++)
                comments.add(new String[]{pid, "" + (comments.size() + 1), "股友" + i, "帖子" + pid + "的第" + i + "条评论", "" + (System.currentTimeMillis() / 1000 - (7 - i) * 600)});
        if ("group.postComment".equals(p.get("method"))) {
            String content = p.getOrDefault("content", "");
            if (content.trim().isEmpty()) return "{\"errorCode\":1,\"errorMsg\":\"内容为空\"}";
            comments.add(new String[]{pid, "" + (comments.size() + 1), p.getOrDefault("user", "游客"), content, "" + System.currentTimeMillis() / 1000});
            return "{\"errorCode\":0,\"errorMsg\":\"\",\"result\":{\"id\":\"" + comments.size() + "\"}}";
        }
        int after = parse(p.get("cid"), 0), limit = Math.max(1, parse(p.get("limit"), 20)), total = 0;
        StringBuilder sb = new StringBuilder(); int n = 0;
        for (int i = comments.size() - 1; i >= 0; i--) {   // newest first; cid = smallest id already shown
            String[] c = comments.get(i);
            if (!c[0].equals(pid)) continue;
            total++;
            if (n >= limit || (after > 0 && Integer.parseInt(c[1]) >= after)) continue;
            sb.append(n++ > 0 ? "," : "").append(obj(new String[]{"id", "nickname", "content", "ctime"}, new String[]{c[1], c[2], c[3], c[4]}));
        }
        return "{\"errorCode\":0,\"errorMsg\":\"\",\"result\":{\"total\":" + total + ",\"list\":[" + sb + "]}}";
    }

    /** /cloud/<c[0..3]>/<c[3..]>/<code>.txt: the stock's cloud indicator params ("name=p1,p2,p3"), shortened by its
     *  day's range: t = (high - low) / previous close in whole percent, from 2 to 10; macd short, long and mid
     *  12-t/2, 26-t, 9-t/3, kdj n 9-t/2 (m1, m2 3), wr n 14-t/2, rsi periods 6-t/4, 12-t/2, 24-t. */
    private String cloud(String path) {
        String code = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        Market.Stock s = market.byCode.get(code);
        if (s == null) return null;
        int t = (int) Math.max(2, Math.min(10, Math.round((s.high - s.low) * 100 / s.prev)));
        return "macd=" + (12 - t / 2) + "," + (26 - t) + "," + (9 - t / 3) + "\nkdj=" + (9 - t / 2) + ",3,3\nwr=" + (14 - t / 2)
                + ",0,0\nrsi=" + (6 - t / 4) + "," + (12 - t / 2) + "," + (24 - t) + "\n";
    }

    /** Feedback text (account, content) is stored; an empty text is refused with errno 1. */
    private String feedback(Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) return "{\"errno\":1,\"errmsg\":\"内容为空\"}";
        feedbacks.add(new String[]{p.getOrDefault("account", ""), content});
        return "{\"errno\":0,\"id\":" + feedbacks.size() + "}";
    }

    /** The recommended-app list: {id, name, iconurl, downloadurl, packagename}. */
    private static String recommendApps(String base) {
        String[] names = {"同花顺", "基金助手", "理财日历", "股市直播", "财经早报", "港股通"};
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < names.length; i++)
            sb.append(i > 0 ? "," : "").append(obj(new String[]{"id", "name", "iconurl", "downloadurl", "packagename"},
                    new String[]{"" + (i + 1), names[i], base + "/img/r" + (i + 1) + ".png", base + "/update/app.apk", "com.example.app" + (i + 1)}));
        return sb.append("]").toString();
    }

    /** op=SDKAuth: new order {errno:0, tn, orderNumber}; reqtype=submitPayment polls: errno 1 only when paid. */
    private synchronized String pay(Map<String, String> p) {
        if ("submitPayment".equals(p.get("reqtype")))
            return "{\"errno\":" + (paidOrders.contains(p.get("orderNumber")) ? 1 : 0) + "}";
        if (p.get("account") == null || p.get("account").isEmpty()) return "{\"errno\":-1,\"errmsg\":\"未登录\"}";
        String no = "ORD" + (orderSeq++);
        return "{\"errno\":0,\"tn\":\"TN" + no + "\",\"orderNumber\":\"" + no + "\"}";
    }

    /** Web login user of the stand-in (web login page, assets/login/login.html). */
    static final String WEB_USER = "hxuser", WEB_PASSWORD = "123456";

    /** In-app web page (browser frames, user zone, VIP, ads ...): its title, a client link to frame
     *  2201, a link to a further page, a tel: link and a goback link. */
    private static String webPage(String path, String base) {
        String title = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + path + "</h3>"
                + "<p><a href=\"" + base + "/client.html?action=ymtz^webid=2201\">自选股</a></p>"
                + "<p><a href=\"" + base + path.substring(0, path.length() - 5) + "_more.html\">更多</a></p>"
                + "<p><a href=\"tel://95555\">客服电话</a></p>"
                + "<p><a href=\"" + base + "/client.html?action=goback\">返回</a></p></body></html>";
    }

    /** Form post of the login page: the answer page goes on to client.html?action=login^..., which the
     *  app takes as the login result (result 0 with userid, uname, sid; else -1 with msg). */
    private static String webLogin(Map<String, String> p) throws UnsupportedEncodingException {
        String user = p.getOrDefault("username", "");
        String r = WEB_USER.equals(user) && WEB_PASSWORD.equals(p.get("password"))
                ? "result=0^userid=" + Math.abs(user.hashCode()) + "^uname=" + user + "^sid=web" + Long.toHexString(System.nanoTime())
                : "result=-1^msg=" + URLEncoder.encode("用户名或密码错误", "UTF-8");
        return "<html><head><meta charset=\"utf-8\"><title>登录</title></head><body>"
                + "<script>location.href='client.html?action=login^" + r + "';</script></body></html>";
    }
}
