// Stand-in for the quote + trade middleware ("server A", reached by the app's CommunicationService):
// framed TCP (see Wire), answers computed from Market (data/stocks.csv) and its own state: self-stock
// list, one test trade account (cash, holdings, orders, deals), price alerts, the logins of the
// experience cards that the 金点子 back-end issued. Proxy calls
// (host=auth|alarm|mammon|wt_sms|trade) are answered here as the back-ends behind it would.
package stubs.server;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

/**
 * Listens on a loopback port and serves each accepted connection on its own daemon thread, which
 * reads framed requests through Wire and handles each one while holding this server's lock, so the
 * self list, cash, holdings, orders, deals, alerts and records change one request at a time across
 * all clients. handle routes a request by its type, proxy host, reqctrl, page id and frame id, in
 * that order, and the first match answers it. A per-connection login flag, set only by the bytes
 * login, gates the trade and finance pages. Ticks, minute lines and K-lines are generated from
 * Market prices with random numbers seeded by the stock code. A buy or sell fills at once when its
 * price reaches the market price and otherwise stays open until cancelled. start must run before
 * stop, which closes the listener and every open connection.
 */
final class QuoteTradeServer {
    static final String TEST_ACCOUNT = "10000001", TEST_PASSWORD = "123456";

    final Market market;
    private ServerSocket socket;
    private final java.util.Set<Socket> clients = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "quote-stub"); t.setDaemon(true); return t; });

    // ---- stored state (one broker account, shared self list) ----
    final List<String> selfList = new ArrayList<>(Arrays.asList("1A0001", "399001", "600000", "000001"));
    String password = TEST_PASSWORD;
    double cash = 100000;
    final Map<String, int[]> holdings = new LinkedHashMap<>();   // code -> {qty, available}
    final Map<String, Double> costs = new HashMap<>();
    final List<String[]> orders = new ArrayList<>();             // {no, time, code, name, side, price, qty, state}
    final List<String[]> deals = new ArrayList<>();              // {no, time, code, name, side, price, qty, amount}
    final List<String[]> alerts = new ArrayList<>();             // {id, code, name, type a-d, value, push|sms}
    final Map<String, String> sms = new ConcurrentHashMap<>();   // the SMS gateway's last text to each phone
    final Map<String, String> cards = new ConcurrentHashMap<>(); // experience cards the 金点子 back-end issued: account -> password
    private int nextAlarm = 1;
    private int nextNo = 1;

    // page -> group of the universe; tables not listed fall back to A shares
    private static final Map<Integer, String> PAGE_GROUP = new HashMap<>();
    private static final Map<Integer, String> REQCTRL_GROUP = new HashMap<>();
    private static final int[] QUOTE_COLS = {4, 55, 10, 48, 49, 34818, 34820, 34318, 34315, 34312, 6, 7, 8, 9, 13, 19, 34311, 34313,
            34387, 34819, 34821, 34822, 34823, 59, 66, 73, 34338, 34370, 34561, 34563, 34564};
    static {
        for (int p : new int[]{1209, 1297, 1283, 1299}) PAGE_GROUP.put(p, "bk");
        PAGE_GROUP.put(1301, "fut"); PAGE_GROUP.put(1300, "fund");
        REQCTRL_GROUP.put(3700, "gidx"); REQCTRL_GROUP.put(3702, "fut"); REQCTRL_GROUP.put(3703, "hk");
        REQCTRL_GROUP.put(3704, "fx"); REQCTRL_GROUP.put(3706, "us"); REQCTRL_GROUP.put(3002, "fund");
    }

    QuoteTradeServer(Market market) {
        this.market = market;
        holdings.put("600036", new int[]{1000, 1000}); costs.put("600036", 30.0);
    }

    int start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try { Socket s = socket.accept(); clients.add(s); pool.execute(() -> serve(s)); } catch (IOException e) { /* closed */ }
            }
        });
        return socket.getLocalPort();
    }

    /** Stops listening and drops the open connections: their clients reconnect to whoever listens next. */
    void stop() throws IOException {
        socket.close();
        for (Socket c : clients) c.close();
        pool.shutdownNow();
    }

    private void serve(Socket s) {
        boolean[] loggedIn = {false};
        try (Socket c = s; DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(c.getOutputStream()))) {
            while (true) {
                Wire.Request r = Wire.read(in);
                synchronized (this) { handle(r, out, loggedIn); }
            }
        } catch (IOException e) { /* client gone */ }
    }

    private void handle(Wire.Request r, DataOutputStream out, boolean[] loggedIn) throws IOException {
        if (r.type == Wire.REQ_CMD || r.frameId == 2048 || r.pageId == 20307) return; // commands and usage stats: no answer
        if (r.type == Wire.REQ_BYTES) { login(r, out, loggedIn); return; }
        String code = r.get("stockcode"), reqctrl = r.get("reqctrl");
        if (r.get("host") != null) { proxy(r, out); return; }
        if ("1401".equals(reqctrl) || "1402".equals(reqctrl)) {
            boolean add = "1401".equals(reqctrl);
            if (code == null || market.byCode.get(code) == null) { text(out, r, 1, "自选股", "股票代码不存在！"); return; }
            if (add && !selfList.contains(code)) selfList.add(code);
            if (!add) selfList.remove(code);
            text(out, r, 0, "自选股", add ? "添加成功" : "删除成功");
            return;
        }
        switch (r.pageId) {
            case 1269: case 1253: case 1260: single(r, out, code); return;
            case 1214: ticks(r, out, code); return;
            case 1264: selfTable(r, out); return;
            case 1310: if (r.get("op") != null) { capitalRecord(r, out); return; }
                      Wire.write(out, Wire.BYTES, r, Wire.bytes(0, "1".getBytes(StandardCharsets.UTF_8))); return;
            case 1803: loginCtrl(r, out); return;
        }
        if ((r.frameId == 2604 && r.pageId == 2037) || r.frameId == 3106 || r.frameId == 3705) { finance(r, out, loggedIn[0]); return; }
        if (r.pageId == 1807 || r.pageId == 1808 || r.pageId == 1809 || r.pageId == 1810 || r.pageId == 1811
                || r.pageId == 21701 || (r.pageId >= 21781 && r.pageId <= 21785)
                || r.frameId == 2613 || r.frameId == 2614 || r.frameId == 2617 || r.frameId == 3304) {
            if (!loggedIn[0]) { text(out, r, 3000, "提示", "请先登录交易账户"); return; }
            trade(r, out);
            return;
        }
        if (r.frameId == 2602 && reqctrl != null) { loginCtrl(r, out); return; }
        if (r.get("klineperiod") != null) { kline(r, out, code); return; }
        if (code != null && r.params.size() <= 2) { fenshi(r, out, code); return; }
        table(r, out);
    }

    // ---------------------------------------------------------------- quotes
    private void text(DataOutputStream out, Wire.Request r, int code, String title, String msg) throws IOException {
        Wire.write(out, Wire.TEXT, r, Wire.text(code, title, msg));
    }

    private Wire.Table quoteTable(List<Market.Stock> list, int[] cols) {
        Wire.Table t = new Wire.Table(list.size());
        for (int id : cols) {
            String[] v = new String[list.size()]; int[] c = new int[list.size()];
            for (int i = 0; i < list.size(); i++) { v[i] = Market.value(list.get(i), id); c[i] = Market.color(list.get(i), id); }
            t.col(id, "", v, c);
        }
        return t;
    }

    private void single(Wire.Request r, DataOutputStream out, String code) throws IOException {
        Market.Stock s = code == null ? null : market.byCode.get(code.trim());
        if (s == null) { text(out, r, 1, "提示", "股票代码不存在！"); return; }
        Wire.write(out, Wire.TABLE, r, quoteTable(Collections.singletonList(s), QUOTE_COLS).extra(4, s.code).encode());
    }

    private void ticks(Wire.Request r, DataOutputStream out, String code) throws IOException {
        Market.Stock s = code == null ? null : market.byCode.get(code.trim());
        if (s == null) { text(out, r, 1, "提示", "股票代码不存在！"); return; }
        int n = 20; String[] time = new String[n], price = new String[n], vol = new String[n]; int[] col = new int[n];
        Random rnd = new Random(s.code.hashCode());
        for (int i = 0; i < n; i++) {
            int min = 9 * 60 + 30 + i;
            time[i] = String.format("%02d:%02d", min / 60, min % 60);
            double p = Market.round(s.open + (s.price - s.open) * i / (n - 1));
            price[i] = Market.fmt(p); vol[i] = String.valueOf(1 + rnd.nextInt(500));
            col[i] = p > s.prev ? 0xFF0000 : p < s.prev ? 0x00A800 : 0xFFFFFF;
        }
        Wire.Table t = new Wire.Table(n).col(1, "时间", time, null).col(10, "价格", price, col).col(49, "现手", vol, null);
        t.append = r.getInt("currentpage", 1) > 1;
        Wire.write(out, Wire.TABLE, r, t.extra(4, s.code).encode());
    }

    private void selfTable(Wire.Request r, DataOutputStream out) throws IOException {
        List<Market.Stock> list = new ArrayList<>();
        for (String c : selfList) if (market.byCode.containsKey(c)) list.add(market.byCode.get(c));
        int[] cols = QUOTE_COLS;
        String order = r.get("columnorder");
        if (order != null) {
            Set<Integer> ids = new LinkedHashSet<>(Arrays.asList(4, 55, 34338));
            for (String id : order.split("\\|")) if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
            cols = ids.stream().mapToInt(Integer::intValue).toArray();
        }
        sortAndSend(r, out, list, cols);
    }

    private void table(Wire.Request r, DataOutputStream out) throws IOException {
        String group = REQCTRL_GROUP.get(r.getInt("reqctrl", 0));
        if (group == null) group = PAGE_GROUP.get(r.pageId);
        if (group == null && r.get("classifyid") != null) group = r.getInt("classifyid", 0) == 0 ? "idx" : "gidx";
        if (group == null && r.getInt("marketid", -1) == 31) group = "sh"; // 沪港通 (2324): the Shanghai stocks
        String sector = r.get("stockcode"); // a sector's table (2221): its members
        List<Market.Stock> list = new ArrayList<>();
        for (Market.Stock s : market.all)
            if (sector != null ? s.sectors.contains(sector.trim())
                    : group == null ? s.group.equals("sh") || s.group.equals("sz") : s.group.equals(group)) list.add(s);
        sortAndSend(r, out, list, QUOTE_COLS);
    }

    /** sortid (-1 = keep order), sortorder 0 desc / 1 asc, window startrow..+rowcount, extras 34055/34056. */
    private void sortAndSend(Wire.Request r, DataOutputStream out, List<Market.Stock> list, int[] cols) throws IOException {
        int sortId = r.getInt("sortid", -1);
        if (sortId > 0) {
            Comparator<Market.Stock> cmp = Comparator.comparingDouble(s -> Market.sortKey(s, sortId));
            list.sort(r.getInt("sortorder", 0) == 1 ? cmp : cmp.reversed());
        }
        int total = list.size(), start = Math.max(0, Math.min(r.getInt("startrow", 0), total));
        int count = Math.min(r.getInt("rowcount", total), total - start);
        Wire.Table t = quoteTable(list.subList(start, start + Math.max(0, count)), cols);
        t.total = total;
        Wire.write(out, Wire.TABLE, r, t.extra(34055, start).extra(34056, total).encode());
    }

    private void kline(Wire.Request r, DataOutputStream out, String code) throws IOException {
        Market.Stock s = code == null ? null : market.byCode.get(code.trim());
        if (s == null) { text(out, r, 1, "提示", "股票代码不存在！"); return; }
        int n = Math.min(Math.abs(r.getInt("klinecount", -60)), 500), period = r.getInt("klineperiod", 5);
        Calendar cal = Calendar.getInstance();
        String end = r.get("klineendtime");
        if (end != null) try { cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(end.trim())); } catch (Exception ignored) { }
        double[] date = new double[n], open = new double[n], high = new double[n], low = new double[n], close = new double[n], vol = new double[n];
        Random rnd = new Random(s.code.hashCode() * 7L + period);
        double p = s.price;
        for (int i = n - 1; i >= 0; i--) {
            date[i] = Double.parseDouble(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
            close[i] = p; open[i] = Market.round(p * (1 + (rnd.nextInt(401) - 200) / 10000.0));
            high[i] = Math.max(open[i], close[i]) * 1.01; low[i] = Math.min(open[i], close[i]) * 0.99; vol[i] = s.volBase / 2 + rnd.nextInt(1000);
            p = Market.round(open[i] * (1 + (rnd.nextInt(201) - 100) / 10000.0));
            cal.add(Calendar.DAY_OF_MONTH, period == 7 ? -7 : period == 8 ? -30 : -1);
        }
        Map<Integer, double[]> cols = new LinkedHashMap<>();
        cols.put(1, date); cols.put(7, open); cols.put(8, high); cols.put(9, low); cols.put(11, close); cols.put(13, vol);
        Wire.write(out, Wire.CURVE_KLINE, r, Wire.curve(s.code, period, r.get("tech"), cols));
    }

    private void fenshi(Wire.Request r, DataOutputStream out, String code) throws IOException {
        Market.Stock s = market.byCode.get(code.trim());
        if (s == null) { text(out, r, 1, "提示", "股票代码不存在！"); return; }
        int n = 241; double[] time = new double[n], price = new double[n], avg = new double[n], vol = new double[n];
        Random rnd = new Random(s.code.hashCode());
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int m = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + (i - 121);
            time[i] = (m / 60) * 100 + m % 60;
            price[i] = Market.round(s.open + (s.price - s.open) * i / (n - 1) + (rnd.nextInt(21) - 10) * s.prev / 10000.0);
            sum += price[i]; avg[i] = Market.round(sum / (i + 1)); vol[i] = 1 + rnd.nextInt(1000);
        }
        Map<Integer, double[]> cols = new LinkedHashMap<>();
        cols.put(1, time); cols.put(10, price); cols.put(40, avg); cols.put(13, vol);
        Wire.write(out, Wire.CURVE_FENSHI, r, Wire.curve(s.code, 0, r.get("tech"), cols));
    }

    // ---------------------------------------------------------------- trade
    private void loginCtrl(Wire.Request r, DataOutputStream out) throws IOException {
        Map<Integer, String> v = new LinkedHashMap<>();
        v.put(36609, "测试营业部一\n测试营业部二"); v.put(36610, "资金账号\n客户号");
        v.put(36642, "0"); v.put(36635, "");
        Wire.write(out, Wire.CTRL, r, Wire.ctrl(0, v));
    }

    /** Login bytes: UTF-8 key=value lines, keys account and password (see AppStateManager.buildPacket). */
    private void login(Wire.Request r, DataOutputStream out, boolean[] loggedIn) throws IOException {
        Map<String, String> p = new HashMap<>();
        Wire.parseParams(new String(r.body, StandardCharsets.UTF_8), p, new ArrayList<>());
        r.instanceId = parse(p.get("instanceid"), r.instanceId);
        String account = p.get("account");
        if (TEST_ACCOUNT.equals(account) && password.equals(p.get("password"))
                || account != null && cards.containsKey(account) && cards.get(account).equals(p.get("password"))) {
            loggedIn[0] = true;
            Wire.write(out, Wire.BYTES | (1 << 4), r, Wire.bytes(1, ("account=" + account).getBytes(StandardCharsets.UTF_8)));
        } else {
            loggedIn[0] = false;
            text(out, r, 3051, "登录失败", "账号或密码错误");
        }
    }

    /** XiNan/Huaxin finance (FinanceData): fund buy 2604, subscription 3106 (query 21790, submit 21791), holdings 3705. */
    private void finance(Wire.Request r, DataOutputStream out, boolean loggedIn) throws IOException {
        FinanceData fd = FinanceData.get();
        if (r.frameId == 3705) {
            if (!loggedIn) { text(out, r, 3000, "提示", "请先登录交易账户"); return; }
            Map<Integer, String> c = ctrls(r);
            List<String[]> rows;
            double total = 0;
            synchronized (fd) { rows = new ArrayList<>(fd.holdings); }
            for (String[] h : rows) total += Double.parseDouble(h[2]);
            int off = Math.max(0, Math.min(parse(c.get(36694), 0), rows.size())), n = Math.min(parse(c.get(36695), rows.size()), rows.size() - off);
            Wire.Table t = new Wire.Table(n);
            int[] ids = {2102, 2103, 2125};
            String[] titles = {"产品代码", "产品名称", "持有金额"};
            for (int j = 0; j < ids.length; j++) {
                String[] v = new String[n];
                for (int i = 0; i < n; i++) v[i] = rows.get(off + i)[j];
                t.col(ids[j], titles[j], v, null);
            }
            t.total = rows.size();
            Wire.write(out, Wire.TABLE, r, t.extra(34055, off).extra(34056, rows.size()).extra(34057, Market.fmt(total)).encode());
            return;
        }
        Object[] a = fd.trade(r.frameId, r.pageId, ctrls(r), loggedIn, cash);
        if (r.frameId == 3106 && r.pageId == 21791 && (Integer) a[0] == 0) cash -= Double.parseDouble(ctrls(r).get(36615).trim());
        text(out, r, (Integer) a[0], (String) a[1], (String) a[2]);
    }

    private Map<Integer, String> ctrls(Wire.Request r) {
        Map<Integer, String> m = new HashMap<>();
        for (int i = 0, n = r.getInt("ctrlcount", 0); i < n; i++)
            m.put(r.getInt("ctrlid_" + i, -1), r.get("ctrlvalue_" + i));
        return m;
    }

    private double marketValue() {
        double v = 0;
        for (Map.Entry<String, int[]> e : holdings.entrySet()) v += e.getValue()[0] * market.byCode.get(e.getKey()).price;
        return v;
    }

    private void trade(Wire.Request r, DataOutputStream out) throws IOException {
        Map<Integer, String> c = ctrls(r);
        if (r.frameId == 3304) r.pageId = 1809; // records of the buy (3301) / sell (3302) page: the orders
        switch (r.pageId) {
            case 1807: case 21701: {
                boolean rmb = r.get("reqctrl") == null || "2012".equals(r.get("reqctrl"));
                double mv = rmb ? marketValue() : 0, money = rmb ? cash : 0, profit = 0;
                for (Map.Entry<String, int[]> e : holdings.entrySet())
                    if (rmb) profit += (market.byCode.get(e.getKey()).price - costs.get(e.getKey())) * e.getValue()[0];
                double[] vals = {money, money, money, money, mv, 0, money + mv, profit};
                Wire.Table t = new Wire.Table(1);
                for (int i = 0; i < 8; i++)
                    t.col(36622 + i, "", new String[]{Market.fmt(vals[i])}, new int[]{i == 7 ? (profit >= 0 ? 0xFF0000 : 0x00A800) : -1});
                Wire.write(out, Wire.TABLE, r, t.extra(34055, 0).extra(34056, 1).encode());
                return;
            }
            case 1808: {
                List<String[]> rows = new ArrayList<>();
                for (Map.Entry<String, int[]> e : holdings.entrySet()) {
                    Market.Stock s = market.byCode.get(e.getKey());
                    rows.add(new String[]{s.code, s.name, "" + e.getValue()[0], "" + e.getValue()[1], Market.fmt(costs.get(s.code)),
                            Market.fmt(s.price), Market.fmt(s.price * e.getValue()[0]), Market.fmt((s.price - costs.get(s.code)) * e.getValue()[0])});
                }
                list(r, out, c, rows, new int[]{2102, 2103, 2117, 2121, 2122, 2124, 2125, 2147}, new String[]{"代码", "名称", "股票余额", "可用余额", "成本价", "市价", "市值", "盈亏"});
                return;
            }
            case 1809: list(r, out, c, orders, new int[]{2135, 2139, 2102, 2103, 2109, 2127, 2126, 2105}, new String[]{"合同号", "时间", "代码", "名称", "操作", "价格", "数量", "状态"}); return;
            case 1810: list(r, out, c, deals, new int[]{2135, 2142, 2102, 2103, 2109, 2129, 2128, 2131}, new String[]{"合同号", "成交时间", "代码", "名称", "操作", "成交价", "成交量", "成交金额"}); return;
            case 1811: cancel(r, out, c.get(2135)); return;
            case 21781: case 21782: orderQuote(r, out, c.get(36714), r.pageId == 21782); return;
            case 21784: case 21785: order(r, out, c, r.pageId == 21784); return;
        }
        changePassword(r, out, c);
    }

    /** Paged trade list: offset ctrl 36694, count 36695; rows of strings; extras 34055/34056. */
    private void list(Wire.Request r, DataOutputStream out, Map<Integer, String> c, List<String[]> rows, int[] ids, String[] titles) throws IOException {
        int total = rows.size(), off = Math.max(0, Math.min(parse(c.get(36694), 0), total));
        int n = Math.min(parse(c.get(36695), total), total - off);
        Wire.Table t = new Wire.Table(n);
        for (int j = 0; j < ids.length; j++) {
            String[] v = new String[n];
            for (int i = 0; i < n; i++) v[i] = rows.get(off + i)[j];
            t.col(ids[j], titles[j], v, null);
        }
        t.total = total;
        if (total == 0) { text(out, r, 0, "提示", "没有记录"); return; }
        Wire.write(out, Wire.TABLE, r, t.extra(34055, off).extra(34056, total).encode());
    }

    private static int parse(String v, int def) { try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; } }
    private static double parseD(String v) { try { return Double.parseDouble(v.trim()); } catch (Exception e) { return -1; } }

    private void orderQuote(Wire.Request r, DataOutputStream out, String code, boolean buy) throws IOException {
        Market.Stock s = code == null ? null : market.byCode.get(code.trim());
        Map<Integer, String> v = new LinkedHashMap<>();
        if (s == null || !(s.group.equals("sh") || s.group.equals("sz"))) {
            text(out, r, 1, "提示", "股票代码不存在！"); return;
        }
        int[] h = holdings.get(s.code);
        // each value is "label\nvalue[\nunit]" (the page reads line 1); 36614 = can buy, 36620 = can sell
        v.put(2103, s.code + "\n" + s.name); v.put(36616, "涨停\n" + Market.fmt(Market.round(s.prev * 1.1)));
        v.put(36617, "跌停\n" + Market.fmt(Market.round(s.prev * 0.9)));
        v.put(buy ? 36614 : 36620, (buy ? "可买\n" : "可卖\n") + (buy ? (int) (cash / s.price / 100) * 100 : h == null ? 0 : h[1]) + "\n股");
        v.put(2127, "价格\n" + Market.fmt(s.price)); v.put(36646, ""); v.put(35329, "状态\n正常");
        Wire.write(out, Wire.CTRL, r, Wire.ctrl(0, v));
    }

    /** Buy/sell: code 36714, price 36716, qty 36719; checks limits, lots, cash and holdings. */
    private void order(Wire.Request r, DataOutputStream out, Map<Integer, String> c, boolean buy) throws IOException {
        Market.Stock s = c.get(36714) == null ? null : market.byCode.get(c.get(36714).trim());
        double price = parseD(c.get(36716)); int qty = parse(c.get(36719), -1);
        String err = null;
        if (s == null) err = "股票代码不存在！";
        else if (price <= 0 || price > Market.round(s.prev * 1.1) + 1e-9 || price < Market.round(s.prev * 0.9) - 1e-9) err = "委托价格超出涨跌停范围";
        else if (qty <= 0 || (buy && qty % 100 != 0)) err = "委托数量不正确";
        else if (buy && price * qty > cash + 1e-9) err = "可用资金不足";
        else if (!buy && (holdings.get(s.code) == null || holdings.get(s.code)[1] < qty)) err = "可用股份不足";
        if (err != null) { text(out, r, 1, "委托失败", err); return; }
        String no = String.valueOf(nextNo++), time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        String side = buy ? "买入" : "卖出";
        boolean filled = buy ? price >= s.price : price <= s.price;
        orders.add(new String[]{no, time, s.code, s.name, side, Market.fmt(price), "" + qty, filled ? "已成" : "已报"});
        if (buy) cash -= price * qty; else holdings.get(s.code)[1] -= qty;
        if (filled) fill(orders.get(orders.size() - 1));
        text(out, r, 0, "委托成功", "您的委托已提交，合同号：" + no);
    }

    private void fill(String[] o) {
        double price = parseD(o[5]); int qty = parse(o[6], 0); boolean buy = "买入".equals(o[4]);
        int[] h = holdings.computeIfAbsent(o[2], k -> new int[2]);
        if (buy) {
            double old = costs.getOrDefault(o[2], 0.0) * h[0];
            h[0] += qty; h[1] += qty; costs.put(o[2], (old + price * qty) / h[0]);
        } else {
            h[0] -= qty; cash += price * qty;
            if (h[0] == 0) { holdings.remove(o[2]); costs.remove(o[2]); }
        }
        deals.add(new String[]{o[0], o[1], o[2], o[3], o[4], o[5], o[6], Market.fmt(price * qty)});
    }

    private void cancel(Wire.Request r, DataOutputStream out, String no) throws IOException {
        for (String[] o : orders) {
            if (o[0].equals(no) && "已报".equals(o[7])) {
                o[7] = "已撤";
                if ("买入".equals(o[4])) cash += parseD(o[5]) * parse(o[6], 0); else holdings.get(o[2])[1] += parse(o[6], 0);
                text(out, r, 0, "撤单", "撤单成功"); return;
            }
        }
        text(out, r, 1, "撤单", "该委托不可撤");
    }

    /** 36630 old, 36631 new, 36632 confirm (absent = same as new); done = text with frame 2602. */
    private void changePassword(Wire.Request r, DataOutputStream out, Map<Integer, String> c) throws IOException {
        String oldPw = c.get(36630), newPw = c.get(36631), confirm = c.getOrDefault(36632, newPw);
        if (!password.equals(oldPw)) { text(out, r, 1, "修改密码", "原密码错误"); return; }
        if (newPw == null || newPw.length() < 6 || !newPw.equals(confirm)) { text(out, r, 1, "修改密码", "新密码不符合要求"); return; }
        password = newPw;
        r.frameId = 2602;
        text(out, r, 0, "修改密码", "密码修改成功");
    }

    // ---------------------------------------------------------------- capital record (2254/1310 op=...)
    final Map<String, String> recordMoney = new HashMap<>();          // account -> left money
    final Map<String, List<String[]>> records = new HashMap<>();      // account -> {code, qty, cost}

    /** op=get: holdings table 2102/2103/2117/2122 + extra 36625 left money; post/delete/bind/jryk: bytes "1". */
    private void capitalRecord(Wire.Request r, DataOutputStream out) throws IOException {
        String op = r.get("op"), acc = String.valueOf(r.get("account"));
        if ("get".equals(op)) {
            List<String[]> rows = records.getOrDefault(acc, Collections.emptyList());
            String[][] cols = new String[4][rows.size()];
            for (int i = 0; i < rows.size(); i++) {
                Market.Stock s = market.byCode.get(rows.get(i)[0]);
                cols[0][i] = rows.get(i)[0]; cols[1][i] = s == null ? "" : s.name; cols[2][i] = rows.get(i)[1]; cols[3][i] = rows.get(i)[2];
            }
            Wire.Table t = new Wire.Table(rows.size()).col(2102, "代码", cols[0], null).col(2103, "名称", cols[1], null)
                    .col(2117, "持仓", cols[2], null).col(2122, "成本价", cols[3], null);
            Wire.write(out, Wire.TABLE, r, t.extra(36625, recordMoney.getOrDefault(acc, "0")).encode());
            return;
        }
        if ("post".equals(op)) {
            List<String[]> rows = new ArrayList<>();
            for (String h : String.valueOf(r.get("chicang")).split(";")) {
                String[] f = h.split(",");
                if (f.length == 3 && market.byCode.containsKey(f[0].trim())) rows.add(new String[]{f[0].trim(), f[1].trim(), f[2].trim()});
            }
            records.put(acc, rows); recordMoney.put(acc, String.valueOf(r.get("leftmoney")).trim());
        } else if ("delete".equals(op)) { records.remove(acc); recordMoney.remove(acc); }
        Wire.write(out, Wire.BYTES, r, Wire.bytes(0, "1".getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- proxied back-ends
    private void proxy(Wire.Request r, DataOutputStream out) throws IOException {
        String host = r.get("host"), url = r.get("url") == null ? "" : r.get("url");
        Map<String, String> q = new HashMap<>();
        int qm = url.indexOf('?');
        for (String kv : (qm < 0 ? "" : url.substring(qm + 1)).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        String body; int subtype = 3, type = 4;
        switch (host) {
            case "auth":
                subtype = 1;
                // items as attributes: the app's AppUtils.parse turns each attributed element into one map
                body = "<root><requestName>query_account</requestName><returnCode>0</returnCode><message></message><items>"
                        + "<item ckmobile=\"13800000000\" ckemail=\"0\" ckmobile_sp=\"1\" ckmobile_area=\"0\" online=\"0\" account=\""
                        + q.getOrDefault("account", "").replace("\"", "") + "\"/></items></root>";
                break;
            case "alarm": {
                // addalarm: arr0=type,value|... one alert each (push limit 10, SMS not bought) -> text; selectalarm,
                // delalarm (id), modifyalarm (id, value) -> the list: state 1 active, 3 history (condition already met)
                String req = q.getOrDefault("reqtype", "");
                if ("addalarm".equals(req)) { text(out, r, 0, "预警", addAlarms(q)); return; }
                for (Iterator<String[]> it = alerts.iterator(); it.hasNext(); ) {
                    String[] a = it.next();
                    if (!a[0].equals(q.get("id"))) continue;
                    if ("delalarm".equals(req)) it.remove();
                    else if ("modifyalarm".equals(req) && parseD(q.getOrDefault("value", "")) > 0) a[4] = q.get("value").trim();
                }
                subtype = 2; type = 0;
                String state = q.getOrDefault("state", "1");
                StringBuilder sb = new StringBuilder("<root>"); int history = 0;
                for (String[] a : alerts) {
                    boolean met = alarmMet(a);
                    if (met) history++;
                    if (met != "3".equals(state)) continue;
                    String[] words = {"股价涨到", "股价跌到", "日涨幅超过", "日跌幅超过"};
                    int t = a[3].charAt(0) - 'a';
                    sb.append("<item><id>").append(a[0]).append("</id><stockinfo>").append(a[2]).append('(').append(a[1])
                      .append(")</stockinfo><describe>").append(words[t]).append(a[4]).append(t >= 2 ? "%" : "元").append(a[5].equals("1") ? "(短信)" : "")
                      .append("</describe><datatime></datatime><template></template><value>").append(a[4])
                      .append("</value><state>").append(met ? 3 : 1).append("</state><type>").append(t).append("</type></item>");
                }
                body = sb.append("<history>").append(history).append("</history></root>").toString();
                break;
            }
            case "mammon": {
                subtype = 0; type = 0;
                double profit = parseD(q.getOrDefault("profit", "0"));
                int rank = (int) Math.max(0, Math.min(100, 50 + profit * 100));
                body = "{\"code\":0,\"profit\":" + rank + "}";
                break;
            }
            default: // wt_sms (a verification code is "sent" to the phone), trade
                if ("wt_sms".equals(host) && q.containsKey("phone")) sms.put(q.get("phone"), q.getOrDefault("code", ""));
                body = "<root><requestName>" + q.getOrDefault("reqtype", "") + "</requestName><returnCode>0</returnCode><message>ok</message></root>";
        }
        Wire.write(out, Wire.BYTES | (subtype << 4), r, Wire.bytes(type, body.getBytes(StandardCharsets.UTF_8)));
    }

    /** Stores the conditions of an add request; the answer text is shown by the add page. */
    private String addAlarms(Map<String, String> q) {
        Market.Stock s = market.byCode.get(q.getOrDefault("stockcode", "").trim());
        if (s == null) return "股票代码不存在！";
        if ("1".equals(q.get("smswarning"))) return "短信预警尚未开通";
        String[] conds = q.getOrDefault("arr0", "").split("\\|");
        if (alerts.size() + conds.length > 10) return "推送预警已满";
        int n = 0;
        for (String c : conds) {
            String[] tv = c.split(",");
            if (tv.length != 2 || tv[0].length() != 1 || "abcd".indexOf(tv[0]) < 0 || parseD(tv[1]) <= 0) continue;
            alerts.add(new String[]{"" + nextAlarm++, s.code, s.name, tv[0], tv[1], "0"});
            n++;
        }
        return n == 0 ? "预警条件无效" : "添加成功";
    }

    /** a/b: price at or past the value; c/d: change rate (%) at or past it. */
    private boolean alarmMet(String[] a) {
        Market.Stock s = market.byCode.get(a[1]);
        double v = parseD(a[4]), pct = s == null || s.prev == 0 ? 0 : (s.price - s.prev) / s.prev * 100;
        if (s == null) return false;
        switch (a[3]) {
            case "a": return s.price >= v;
            case "b": return s.price <= v;
            case "c": return pct >= v;
            default: return -pct >= v;
        }
    }
}
