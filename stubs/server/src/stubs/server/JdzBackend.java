// Stand-in for the XiNan 金点子 (advisory) back-end under /jdz/: account record of a trade account,
// its services (signed + trial), applications / upgrades / trial sign-ups (stored and read back),
// the branch tree, customer-service rows and the advisory news lists. A trial sign-up issues an
// experience card (account and password), texted to the phone, that the trade login accepts.
package stubs.server;

import java.util.*;

final class JdzBackend {
    /** account -> {signed service, trial}: each {level, status, startDate, endDate, trialName} or null */
    private final Map<String, String[][]> services = new HashMap<>();
    final List<String[]> trials = new ArrayList<>();   // {name, phone, branch, level}
    Map<String, String> sms, cards;                    // the quote server's texts by phone and cards (account -> password)
    private static final String[] LEVELS = {"", "金久", "金鼎", "金钻", "金尊"};
    private static final double[] MIN_ASSET = {0, 0, 100000, 500000, 1000000};
    private static final String[][] BRANCHES = {     // id, parent, name
        {"1", "", "重庆"}, {"2", "", "成都"}, {"11", "1", "渝中区"}, {"12", "1", "江北区"}, {"21", "2", "锦江区"},
        {"111", "11", "解放碑营业部"}, {"121", "12", "观音桥营业部"}, {"211", "21", "春熙路营业部"}};

    private static String q(String s) { return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    private static double asset(String account) { return 50000 + Math.abs(account.hashCode() % 10) * 100000; }

    synchronized String handle(String what, Map<String, String> p) {
        String acc = p.getOrDefault("account", "");
        String[][] s = services.computeIfAbsent(acc, k -> new String[2][]);
        switch (what) {
            case "account":
                return "{\"userId\":" + q(acc) + ",\"fundAccount\":" + q(acc) + ",\"customerName\":\"张三\",\"accountName\":\"张三\","
                    + "\"accountId\":\"13800138000\",\"mobile\":\"13800138000\",\"phone\":\"02363000000\",\"idNumber\":\"500101199001011234\","
                    + "\"branchName\":\"解放碑营业部\",\"branchPhone\":\"023-63000000\",\"commissionRate\":\"0.002\",\"totalAsset\":\""
                    + (long) asset(acc) + "\",\"startDate\":\"20240101\",\"endDate\":\"20261231\",\"permissions\":["
                    + (s[0] != null && "4".equals(s[0][1]) ? "\"1002\",\"1004\",\"1003\",\"1005\",\"1006\"" : "\"1002\"") + "]}";
            case "services": {
                StringBuilder sb = new StringBuilder("{\"services\":[");
                for (int i = 0; i < 2; i++) {
                    String[] v = s[i];
                    sb.append(i > 0 ? "," : "").append(v == null ? "null" : "{\"level\":" + q(v[0]) + ",\"status\":" + q(v[1])
                        + ",\"startDate\":" + q(v[2]) + ",\"endDate\":" + q(v[3]) + ",\"trialName\":" + q(v[4]) + ",\"expired\":false}");
                }
                return sb.append("]}").toString();
            }
            case "apply": {   // sign up for a level
                int level = parse(p.get("level"));
                if (level < 1 || level > 4) return "{\"code\":\"1\",\"message\":\"请选择要加入的级别\"}";
                if (s[0] != null && "1".equals(s[0][1])) return "{\"code\":\"4\",\"message\":\"您的签约申请正在审核中\"}";
                if (asset(acc) < MIN_ASSET[level]) return "{\"code\":\"6\",\"message\":\"资金不足\"}";
                String d = p.getOrDefault("date", "20250101");
                s[0] = new String[]{"" + level, "1", d, "", null};
                return "{\"code\":\"0\",\"message\":\"申请已提交，请等待审核（" + LEVELS[level] + "）\"}";
            }
            case "upgrade": { // state 1 upgrade, 2 trial
                if ("2".equals(p.get("state"))) {
                    if (s[1] != null) return "{\"code\":\"4\",\"message\":\"体验申请已提交\"}";
                    int level = s[0] == null ? 1 : Math.min(4, parse(s[0][0]) + 1);
                    s[1] = new String[]{"" + level, "1", null, null, LEVELS[level]};
                    return "{\"code\":\"5\",\"message\":\"体验申请已提交\"}";
                }
                if (s[0] == null) return "{\"code\":\"2\",\"message\":\"尚未签约\"}";
                if ("1".equals(s[0][1])) return "{\"code\":\"4\",\"message\":\"签约审核中\"}";
                int next = parse(s[0][0]) + 1;
                if (next > 4) return "{\"code\":\"3\",\"message\":\"已是最高等级\"}";
                if (asset(acc) < MIN_ASSET[next])
                    return "{\"code\":\"6\",\"message\":\"资金不足\",\"service\":{\"level\":\"" + next + "\"}}";
                s[0] = new String[]{"" + next, "1", s[0][2], s[0][3], null};
                return "{\"code\":\"0\",\"message\":\"升级申请已提交\"}";
            }
            case "branches": {
                StringBuilder sb = new StringBuilder("{\"items\":[");
                String parent = p.getOrDefault("parent", "");
                int n = 0;
                for (String[] b : BRANCHES) if (b[1].equals(parent)) sb.append(n++ > 0 ? "," : "").append("{\"id\":").append(q(b[0])).append(",\"name\":").append(q(b[2])).append('}');
                return sb.append("]}").toString();
            }
            case "trial": {   // experience-card sign-up: one per phone
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}") || p.getOrDefault("name", "").isEmpty() || p.getOrDefault("branch", "").isEmpty())
                    return "{\"code\":\"1\",\"message\":\"申请信息不完整\"}";
                for (String[] t : trials) if (t[1].equals(phone)) return "{\"code\":\"2\",\"message\":\"该手机号已申请过体验\"}";
                trials.add(new String[]{p.get("name"), phone, p.get("branch"), p.getOrDefault("level", "")});
                String card = "T" + (1000 + trials.size()), pw = String.format("%06d", new Random().nextInt(1000000));
                cards.put(card, pw);
                sms.put(phone, "体验卡号" + card + "，密码" + pw);
                return "{\"code\":\"0\",\"message\":\"体验申请已提交，体验卡将以短信发送\"}";
            }
            case "khfw":
                return "{\"items\":[{\"name\":\"专属客服\",\"value\":\"95000\"},{\"name\":\"营业部电话\",\"value\":\"023-63000000\"},"
                    + "{\"name\":\"服务级别\",\"value\":" + q(s[0] == null ? "未签约" : LEVELS[parse(s[0][0])]) + "}]}";
            case "news":
            case "list": {
                String codes = p.getOrDefault(what.equals("news") ? "codes" : "forum", "");
                int count = Math.max(1, Math.min(20, parse(p.getOrDefault("count", "5"))));
                StringBuilder sb = new StringBuilder("{\"items\":[");
                long now = System.currentTimeMillis();
                int n = 0;
                for (String code : codes.split(","))
                    for (int i = 0; i < count && !code.isEmpty(); i++)
                        sb.append(n++ > 0 ? "," : "").append("{\"id\":\"").append(code).append('-').append(i + 1).append("\",\"code\":").append(q(code))
                          .append(",\"title\":").append(q("金点子" + code + " 第" + (i + 1) + "条")).append(",\"time\":").append(now - i * 3600000L).append('}');
                return sb.append("]}").toString();
            }
            default:
                return null;
        }
    }

    private static int parse(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; } }
}
