// Stand-in for the XiNan finance back-end's data (HTTP documents under /finance/) and for the finance
// business of the trade server (fund buy 2604/2037, bank product subscription 3106, wealth holdings
// 3705). Products and funds come from data/finance_products.tsv and data/finance_funds.tsv (header
// row = JSON field names); lists are filtered, sorted and paged from the request; the account's
// holdings start from data/finance_holdings.tsv, and subscriptions are kept in memory and added to them.
package stubs.server;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

final class FinanceData {
    private static FinanceData instance;
    final List<Map<String, String>> products, funds;
    final List<String[]> holdings = new ArrayList<>();   // {code, name, amount}

    private FinanceData(Path dir) throws IOException {
        products = read(dir.resolve("finance_products.tsv"));
        funds = read(dir.resolve("finance_funds.tsv"));
        for (Map<String, String> h : read(dir.resolve("finance_holdings.tsv")))
            for (Map<String, String> r : products)
                if (h.get("code").equals(r.get("code"))) holdings.add(new String[]{r.get("code"), r.get("name"), h.get("amount")});
    }

    static synchronized FinanceData init(Path dir) throws IOException { return instance = new FinanceData(dir); }

    static synchronized FinanceData get() {
        try { return instance != null ? instance : init(Paths.get("stubs/server/data")); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private static List<Map<String, String>> read(Path file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isEmpty()) continue;
            String[] v = line.split("\t", -1);
            if (head == null) { head = v; continue; }
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < head.length && i < v.length; i++) if (!v[i].isEmpty()) m.put(head[i], v[i]);
            rows.add(m);
        }
        return rows;
    }

    private static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    private static String json(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (e.getKey().equals("kind")) continue;
            sb.append(sb.length() > 1 ? "," : "").append(q(e.getKey())).append(':').append(q(e.getValue()));
        }
        return sb.append('}').toString();
    }

    private static String envelope(List<Map<String, String>> rows, int total) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> r : rows) sb.append(sb.length() > 0 ? "," : "").append(json(r));
        return "{\"totalCount\":\"" + total + "\",\"result\":[" + sb + "]}";
    }

    private static String error(String code, String msg) {
        return "{\"totalCount\":\"0\",\"result\":{\"code\":\"" + code + "\",\"message\":" + q(msg) + "}}";
    }

    private static Double num(String s) {
        try { return s == null || s.isEmpty() ? null : Double.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    /** value within [start, end); "" = open side; true when the field has no number and a bound is set is false. */
    private static boolean inRange(String value, String start, String end) {
        Double v = num(value), lo = num(start), hi = num(end);
        if (lo == null && hi == null) return true;
        return v != null && (lo == null || v >= lo) && (hi == null || v < hi);
    }

    private static boolean matches(Map<String, String> r, String search) {
        return search == null || search.isEmpty() || r.getOrDefault("name", "").contains(search) || r.getOrDefault("code", "").contains(search);
    }

    private static int parse(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return d; } }

    private List<Map<String, String>> kind(String kind) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : products) if (kind.equals(r.get("kind"))) l.add(r);
        return l;
    }

    /** Document for /finance/<what> with the request's form params. */
    synchronized String answer(String what, Map<String, String> p) {
        String search = p.get("search");
        switch (what) {
            case "list": return envelope(kind("xnlc"), kind("xnlc").size());
            case "xtlc": return envelope(kind("xtlc"), kind("xtlc").size());
            case "yhlc": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> r : kind("yhlc")) {
                    String sylx = p.getOrDefault("sylx", ""), fxpj = p.getOrDefault("fxpj", "");
                    if (matches(r, search) && (sylx.isEmpty() || sylx.equals(r.get("incomeType")))
                            && (fxpj.isEmpty() || fxpj.equals(r.get("riskLevel")))
                            && inRange(r.get("rate"), p.get("yqsylstart"), p.get("yqsylend"))
                            && inRange(r.get("minAmount"), p.get("rgqdstart"), p.get("rgqdend"))
                            && inRange(r.get("term"), p.get("tzqxstart"), p.get("tzqxend"))) l.add(r);
                }
                return envelope(l, l.size());
            }
            case "fund": {
                List<Map<String, String>> l = new ArrayList<>();
                String gsdm = p.getOrDefault("gsdm", "");
                for (Map<String, String> r : funds)
                    if (matches(r, search) && (gsdm.isEmpty() || gsdm.equals(r.get("companyCode")))) l.add(r);
                String col = p.getOrDefault("colName", "");
                if (!col.isEmpty()) {
                    l.sort((a, b) -> {
                        Double x = num(a.get(col)), y = num(b.get(col));
                        return x != null && y != null ? Double.compare(x, y) : a.getOrDefault(col, "").compareTo(b.getOrDefault(col, ""));
                    });
                    if ("desc".equalsIgnoreCase(p.get("sortBy"))) Collections.reverse(l);
                }
                int size = Math.max(1, parse(p.get("pageSize"), 20)), page = Math.max(1, parse(p.get("pageNo"), 1));
                int from = Math.min((page - 1) * size, l.size());
                return envelope(l.subList(from, Math.min(from + size, l.size())), l.size());
            }
            case "company": {
                Map<String, Map<String, String>> byCode = new LinkedHashMap<>();
                for (Map<String, String> r : funds) {
                    Map<String, String> c = new LinkedHashMap<>();
                    c.put("companyCode", r.get("companyCode"));
                    c.put("companyName", r.get("companyName"));
                    byCode.putIfAbsent(r.get("companyCode"), c);
                }
                return envelope(new ArrayList<>(byCode.values()), byCode.size());
            }
            case "detail": case "detail/yhlc": case "detail/xnlc": {
                String id = p.getOrDefault("id", "");
                for (Map<String, String> r : products)
                    if (id.equals(r.get("id")) || id.equals(r.get("code"))) return envelope(Collections.singletonList(r), 1);
                return error("404", "产品不存在");
            }
        }
        if (what.equals("detail/fund") || what.startsWith("fundinfo/")) {
            Map<String, String> f = fund(p.getOrDefault("code", ""));
            if (f == null) return error("404", "基金不存在");
            return what.equals("fundinfo/trend") ? trend(f) : envelope(Collections.singletonList(f), 1);
        }
        if (what.equals("ads"))
            return "[{\"imgurl\":\"http://" + p.get("_host") + "/img/xinan_ad" + parse(p.get("position"), 1)
                    + ".png\",\"jumpurl\":\"http://" + p.get("_host") + "/xinan/ad.html\"}]";
        return null;
    }

    Map<String, String> fund(String code) {
        for (Map<String, String> r : funds) if (code.equals(r.get("code"))) return r;
        return null;
    }

    /** 20 trading days of net values ending at the fund's value and date, a fixed wave derived from the code. */
    private static String trend(Map<String, String> f) {
        double last = num(f.get("dayValue")) == null ? 1 : num(f.get("dayValue"));
        int seed = Math.abs(f.get("code").hashCode());
        Calendar c = Calendar.getInstance();
        c.set(parse(f.get("date").substring(0, 4), 2015), parse(f.get("date").substring(4, 6), 1) - 1, parse(f.get("date").substring(6), 1));
        String[] rows = new String[20];
        for (int i = 19; i >= 0; i--) {
            double v = last * (1 + 0.01 * Math.sin((seed % 7 + i) / 3.0) - 0.01 * Math.sin((seed % 7 + 19) / 3.0));
            rows[i] = String.format(Locale.ROOT, "{\"date\":\"%tY%<tm%<td\",\"value\":\"%.4f\"}", c, v);
            do c.add(Calendar.DAY_OF_MONTH, -1); while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        }
        return "{\"totalCount\":\"20\",\"result\":[" + String.join(",", rows) + "]}";
    }

    /** Trade-server side: {code, title, text} of a fund buy (2604), a subscription query/submit (3106). */
    synchronized Object[] trade(int frame, int page, Map<Integer, String> ctrls, boolean loggedIn, double cash) {
        if (!loggedIn) return new Object[]{frame == 2604 ? 3058 : 3000, "提示", "请先登录交易账户"};
        if (frame == 2604) return new Object[]{3073, "提示", "基金交易请到基金委托中办理"};
        String code = ctrls.getOrDefault(36714, "");
        Map<String, String> prod = null;
        for (Map<String, String> r : products) if (code.equals(r.get("code")) || code.equals(r.get("id"))) prod = r;
        if (prod == null) return new Object[]{1, "提示", "产品不存在"};
        double min = num(prod.get("minAmount")) == null ? 0 : num(prod.get("minAmount"));
        if (page == 21790)
            return new Object[]{0, "认购", "产品名称：" + prod.get("name") + "\n产品代码：" + prod.get("code") + "\n起购金额：" + prod.get("minAmount")
                    + "\n可用资金：" + String.format(Locale.ROOT, "%.2f", cash)};
        Double amount = num(ctrls.get(36615));
        if (!"0".equals(prod.get("status"))) return new Object[]{2, "提示", "该产品当前不可认购"};
        if (amount == null || amount <= 0 || amount < min) return new Object[]{3, "提示", "认购金额不能低于起购金额" + prod.get("minAmount") + "元"};
        if (amount > cash) return new Object[]{4, "提示", "可用资金不足"};
        holdings.add(new String[]{prod.get("code"), prod.get("name"), String.format(Locale.ROOT, "%.2f", amount)});
        return new Object[]{0, "提示", "认购申请已提交"};
    }
}
