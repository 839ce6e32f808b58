// Stand-in for the app's backend: the services behind POST /mobile.php (svc 00001..00062 and the
// download report), answered from seed.json plus what the app has written (kept in memory, and in a
// state file when stub.state is set).
package stubserver;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
final class Api {
    private static final String[] GAME_KEYS = {"gid", "gamename", "icon", "packagename", "versioncode", "externalversion",
            "size", "download", "score", "updatetime", "gamepushtime", "des", "updatedes", "images", "yyzt", "mark",
            "guanggaoyu", "forumurl", "moreurl", "order", "lastorder", "yys", "displayorder"};
    private static final String[] STATE_LISTS = {"comments", "claims", "feedback", "installs", "downloads", "praises",
            "userCoupons", "redpackets", "lebiDone", "lebiLog", "userPromos", "bills", "messages", "readMsgs", "auth"};

    private final Map<String, Object> db;
    private final File stateFile;
    private final Random rnd = new Random();
    private Map<String, Object> env, p;
    private String msg;

    static final class Fail extends RuntimeException {
        final int code;
        private static final long serialVersionUID = 1L;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    Api(String seed, String statePath) throws Exception {
        stateFile = statePath.isEmpty() ? null : new File(statePath);
        if (stateFile != null && stateFile.isFile()) {
            db = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8));
            System.out.println("stub server: state loaded from " + stateFile);
        } else {
            db = (Map<String, Object>) Json.parse(seed);
        }
        for (String k : STATE_LISTS) db.putIfAbsent(k, new ArrayList<>());
    }

    // ---------------------------------------------------------------- plumbing

    synchronized String handle(String r) {
        Map<String, Object> out;
        String svc = "?";
        p = new LinkedHashMap<>();
        try {
            if (r == null || r.isEmpty()) throw new Fail(-1, "missing parameter r");
            String json = URLDecoder.decode(new String(Base64.getMimeDecoder().decode(r.replace(' ', '+')),
                    StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            env = (Map<String, Object>) Json.parse(json);
            svc = str(env.get("svc"));
            if (env.get("p") instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) env.get("p")).entrySet()) {
                    Object v = e.getValue();
                    p.put(e.getKey(), v instanceof String ? URLDecoder.decode((String) v, StandardCharsets.UTF_8) : v);
                }
            }
            msg = "成功";
            Object inf = dispatch(svc);
            out = o("res", o("code", 1, "msg", msg), "inf", inf);
        } catch (Fail f) {
            out = o("res", o("code", f.code, "msg", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = o("res", o("code", -1, "msg", "bad request: " + e.getMessage()));
        }
        String ps = Json.write(p);
        System.out.println("svc " + svc + " p=" + (ps.length() > 300 ? ps.substring(0, 300) + "..." : ps)
                + " -> " + ((Map<String, Object>) out.get("res")).get("code") + " " + ((Map<String, Object>) out.get("res")).get("msg"));
        save();
        return Json.write(out);
    }

    private void save() {
        if (stateFile == null) return;
        try {
            File tmp = new File(stateFile.getPath() + ".tmp");
            Files.write(tmp.toPath(), Json.write(db).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), stateFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            System.out.println("stub server: state not saved: " + e);
        }
    }

    private Object dispatch(String svc) {
        switch (svc) {
            case "00001": return login();
            case "00002": return register();
            case "00003": return giftGames();
            case "00005": return gameList();
            case "00006": return list("hotwords");
            case "00007": return page(sorted(filter("articles", a -> str(a.get("type")).equals(ps("type"))), "pushtime", true))
                    .stream().map(a -> articleOut(a, false)).toList();
            case "00008": return gameDetail(ps("gid"));
            case "00009": return postComment();
            case "00010": return comments();
            case "00012": return updateProfile();
            case "00013": return feedback();
            case "00014": return setPassword();
            case "00015": return o("config", config(), "gads", ids(list(m(db.get("config")).get("gads"))).stream()
                    .map(this::game).filter(g -> g != null).map(g -> gameOut(g, false)).toList());
            case "00016": return categories();
            case "00017": return bindPhone();
            case "00018": return gift();
            case "00019": return article();
            case "00023": return search();
            case "00024": return checkPassword();
            case "00025": return config();
            case "00027": return downloadReport();
            case "00028": return page(games(g -> ids(list(g.get("labels"))).contains(num(ps("itemid")))))
                    .stream().map(g -> gameOut(g, false)).toList();
            case "00029": return wallet();
            case "00030": return page(sorted(filter("redpackets", x -> str(x.get("uid")).equals(uid(user()))), "ctime", true))
                    .stream().map(x -> pick(x, "op", "money", "action_name", "action_param", "ctime")).toList();
            case "00031": return myCoupons();
            case "00032": return getCoupon();
            case "00033": return upgrades();
            case "00034": return userInfo();
            case "00035": return db.get("pullmsg");
            case "00036": return praise();
            case "00037": return verifyCode();
            case "00038": return sendCode();
            case "00039": return setQuestions();
            case "00040": return getQuestions();
            case "00041": return checkAnswer();
            case "00042": return home();
            case "00043": return userOut(one("users", u -> !ps("cc").isEmpty() && str(u.get("cc")).equals(ps("cc")), "无效的cc"));
            case "00044": return gameGifts();
            case "00045": return list("necessary").stream().map(x -> o("type", m(x).get("type"), "list", ids(list(m(x).get("gids")))
                    .stream().map(this::game).filter(g -> g != null).map(g -> gameOut(g, false)).toList())).toList();
            case "00046": return install();
            case "00047": return page(games(g -> hasGift(g) && matches(g, ps("keyword")))).stream().map(g -> gameOut(g, false)).toList();
            case "00048": return doTask();
            case "00049": return lebiMain();
            case "00050": return page(sorted(filter("lebiLog", x -> str(x.get("uid")).equals(uid(user()))), "optime", true))
                    .stream().map(x -> pick(x, "label", "op", "gold", "optime")).toList();
            case "00051": return lebiDownloads();
            case "00052": return balance();
            case "00053": return oauth();
            case "00054": return submitOauth();
            case "00055": return promoCodes();
            case "00056": return createPromo();
            case "00057": return bills();
            case "00058": return withdraw();
            case "00059": return o("unread", messagesOf(user()).stream().filter(x -> !isRead(x)).count());
            case "00060": return messages();
            case "00061": return o("codedes", db.get("promoDes"));
            case "00062": return page(sorted(filter("articles", a -> "strategy".equals(a.get("kind")) && str(a.get("gid")).equals(ps("gid"))),
                    "pushtime", true)).stream().map(a -> articleOut(a, false)).toList();
            default: throw new Fail(0, "未知服务 " + svc);
        }
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> m(Object x) { return (Map<String, Object>) x; }

    static List<Object> list(Object x) { return x instanceof List ? (List<Object>) x : new ArrayList<>(); }

    private List<Object> list(String key) { return list(db.get(key)); }

    static String str(Object x) {
        if (x == null) return "";
        if (x instanceof Double && (Double) x == Math.floor((Double) x) && !Double.isInfinite((Double) x)) return String.valueOf(((Double) x).longValue());
        return x.toString();
    }

    static long num(Object x) {
        if (x instanceof Number) return ((Number) x).longValue();
        try { return (long) Double.parseDouble(str(x).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static double dbl(Object x) {
        if (x instanceof Number) return ((Number) x).doubleValue();
        try { return Double.parseDouble(str(x).trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static List<Long> ids(List<Object> l) {
        List<Long> r = new ArrayList<>();
        for (Object x : l) r.add(num(x));
        return r;
    }

    private String ps(String k) {
        Object v = p.get(k);
        return v == null ? "" : str(v).trim();
    }

    private String need(String k, String label) {
        String v = ps(k);
        if (v.isEmpty()) throw new Fail(0, "请输入" + label);
        return v;
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String day(long sec) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000)); }

    private List<Map<String, Object>> filter(String key, Predicate<Map<String, Object>> f) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Object x : list(key)) if (f.test(m(x))) r.add(m(x));
        return r;
    }

    private Map<String, Object> one(String key, Predicate<Map<String, Object>> f, String missing) {
        for (Object x : list(key)) if (f.test(m(x))) return m(x);
        if (missing != null) throw new Fail(0, missing);
        return null;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> l, String key, boolean desc) {
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(x -> dbl(x.get(key)));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    private <T> List<T> page(List<T> l) {
        int page = (int) Math.max(1, num(ps("page")));
        int size = (int) num(ps("pagesize"));
        if (size <= 0) size = 20;
        int from = (page - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static Map<String, Object> pick(Map<String, Object> x, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) if (x.containsKey(k)) r.put(k, x.get(k));
        return r;
    }

    private long nextId(String key, String idKey, long base) {
        long max = base;
        for (Object x : list(key)) max = Math.max(max, num(m(x).get(idKey)));
        return max + 1;
    }

    private String device() {
        for (String k : new String[]{"device", "me", "ma"}) {
            String v = str(env.get(k));
            if (!v.isEmpty() && !v.equals("null")) return v;
        }
        return "0";
    }

    private String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    private String randomToken() { return Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(now()); }

    // ---------------------------------------------------------------- users

    private static String uid(Map<String, Object> u) { return u == null ? "" : str(u.get("uid")); }

    /** The caller when uid/token are sent; -2 when they do not match; null when no uid is sent. */
    private Map<String, Object> userOpt() {
        String uid = ps("uid");
        if (uid.isEmpty() || uid.equals("null") || uid.equals("0")) return null;
        Map<String, Object> u = one("users", x -> str(x.get("uid")).equals(uid), null);
        if (u == null || ps("token").isEmpty() || !str(u.get("token")).equals(ps("token")))
            throw new Fail(-2, "您的账号已在其他设备登录或登录已过期，请重新登录");
        return u;
    }

    private Map<String, Object> user() {
        Map<String, Object> u = userOpt();
        if (u == null) throw new Fail(0, "请先登录");
        return u;
    }

    private Map<String, Object> byAccount(String account) {
        return one("users", u -> !account.isEmpty() && (str(u.get("account")).equalsIgnoreCase(account)), null);
    }

    private Map<String, Object> userOut(Map<String, Object> u) {
        Map<String, Object> r = pick(u, "uid", "token", "cc", "nickName", "avator", "gender", "signature", "mobile");
        r.put("uid", str(u.get("uid")));
        r.put("gold", str(num(u.get("gold"))));
        r.put("isAuthentication", authOf(u) != null ? 1 : 0);
        r.put("hasPasswordProtection", !str(u.get("q1")).isEmpty());
        return r;
    }

    String nameCheck(String name) {
        synchronized (this) {
            if (byAccount(name) == null) return null;
            for (int i = 1; ; i++) if (byAccount(name + i) == null) return name + i;
        }
    }

    private Map<String, Object> newUser(String account, String pwd, String nick) {
        long uid = nextId("users", "uid", 1000);
        Map<String, Object> u = o("uid", String.valueOf(uid), "account", account, "pwd", pwd, "token", randomToken(),
                "cc", randomToken(), "nickName", nick, "avator", "", "gender", "男", "signature", "", "mobile", "", "gold", "0",
                "q1", "", "a1", "", "q2", "", "a2", "", "created", now());
        list("users").add(u);
        return u;
    }

    private Object login() {
        String type = ps("type");
        if (type.equals("2") || type.equals("3")) {
            String openid = need("openid", "openid");
            Map<String, Object> u = one("users", x -> openid.equals(x.get("openid")) && type.equals(str(x.get("loginType"))), null);
            if (u == null) {
                u = newUser((type.equals("2") ? "qq_" : "wb_") + openid, "", ps("nickname").isEmpty() ? "玩家" + openid : ps("nickname"));
                u.put("openid", openid);
                u.put("loginType", type);
                if (!ps("gender").isEmpty()) u.put("gender", ps("gender"));
                if (!ps("avator").isEmpty()) u.put("avator", ps("avator"));
            }
            msg = "登录成功";
            return userOut(u);
        }
        String account = need("account", "账号");
        String pwd = need("password", "密码");
        Map<String, Object> u = byAccount(account);
        if (u == null) u = one("users", x -> account.equals(x.get("mobile")), null);
        if (u == null || !str(u.get("pwd")).equalsIgnoreCase(pwd)) throw new Fail(0, "账号或密码错误");
        msg = "登录成功";
        return userOut(u);
    }

    private Object register() {
        String account = need("account", "账号");
        String pwd = need("password", "密码");
        if (!account.matches("[A-Za-z0-9]{4,20}")) throw new Fail(0, "账号须为4-20位字母或数字");
        if (byAccount(account) != null) throw new Fail(0, "账号已存在");
        msg = "注册成功";
        return userOut(newUser(account, pwd, account));
    }

    private Object updateProfile() {
        Map<String, Object> u = user();
        for (String[] k : new String[][]{{"nickname", "nickName"}, {"signature", "signature"}, {"gender", "gender"}, {"avator", "avator"}})
            if (p.get(k[0]) != null) u.put(k[1], ps(k[0]));
        msg = "资料已保存";
        return userOut(u);
    }

    private Object feedback() {
        String content = need("content", "反馈内容");
        list("feedback").add(o("content", content, "contact", ps("contact"), "device", device(), "time", now()));
        msg = "感谢您的反馈";
        return null;
    }

    private Object setPassword() {
        String newpwd = need("newpwd", "新密码");
        if (!ps("oldpwd").isEmpty() || !ps("uid").isEmpty()) {
            Map<String, Object> u = user();
            if (!str(u.get("pwd")).equalsIgnoreCase(ps("oldpwd"))) throw new Fail(0, "原密码错误");
            u.put("pwd", newpwd);
            msg = "密码修改成功";
            return userOut(u);
        }
        Map<String, Object> u = byAccount(need("account", "账号"));
        if (u == null) throw new Fail(0, "账号不存在");
        if (!ps("code").isEmpty()) {
            if (!ps("mobile").equals(str(u.get("mobile")))) throw new Fail(0, "手机号与账号不符");
            useCode(ps("mobile"), ps("code"), true);
        } else {
            checkAnswers(u);
        }
        u.put("pwd", newpwd);
        msg = "密码已重置，请使用新密码登录";
        return null;
    }

    private Object checkPassword() {
        Map<String, Object> u = user();
        if (!str(u.get("pwd")).equalsIgnoreCase(need("password", "密码"))) throw new Fail(0, "密码错误");
        msg = "密码正确";
        return null;
    }

    private Object userInfo() {
        if (!ps("uid").isEmpty()) return userOut(user());
        Map<String, Object> u = byAccount(need("account", "账号"));
        if (u == null) throw new Fail(0, "账号不存在");
        return o("uid", str(u.get("uid")), "nickName", u.get("nickName"), "mobile", u.get("mobile"),
                "hasPasswordProtection", !str(u.get("q1")).isEmpty());
    }

    // ---------------------------------------------------------------- SMS, phone, secret questions

    private Map<String, Object> sms() {
        Object s = db.get("sms");
        if (!(s instanceof Map)) db.put("sms", s = new LinkedHashMap<String, Object>());
        return m(s);
    }

    private Object sendCode() {
        String mobile = need("mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
        String code = randomDigits(6);
        sms().put(mobile, o("code", code, "mbId", ps("mbId"), "expires", now() + 600));
        // Prints the code to the server console, where a real backend texts it to the phone, so a
        // tester reads it from the log.
        System.out.println("SMS to " + mobile + " (template " + ps("mbId") + "): code " + code);
        msg = "验证码已发送";
        return null;
    }

    private void useCode(String mobile, String code, boolean consume) {
        Map<String, Object> s = m(sms().get(mobile));
        if (s == null || !str(s.get("code")).equals(code) || num(s.get("expires")) < now()) throw new Fail(0, "验证码错误或已过期");
        if (consume) sms().remove(mobile);
    }

    private Object verifyCode() {
        String code = need("code", "验证码");
        if (!ps("uid").isEmpty()) {
            Map<String, Object> u = user();
            useCode(str(u.get("mobile")), code, true);
        } else {
            Map<String, Object> u = byAccount(need("account", "账号"));
            if (u == null) throw new Fail(0, "账号不存在");
            if (!ps("mobile").equals(str(u.get("mobile")))) throw new Fail(0, "手机号与账号不符");
            useCode(ps("mobile"), code, false);
        }
        msg = "验证成功";
        return null;
    }

    private Object bindPhone() {
        Map<String, Object> u = user();
        String mobile = need("mobile", "手机号");
        if (one("users", x -> x != u && mobile.equals(x.get("mobile")), null) != null) throw new Fail(0, "该手机号已绑定其他账号");
        useCode(mobile, need("code", "验证码"), true);
        u.put("mobile", mobile);
        msg = "手机绑定成功";
        return null;
    }

    private Object setQuestions() {
        Map<String, Object> u = user();
        for (String k : new String[]{"q1", "a1", "q2", "a2"}) need(k, "密保问题和答案");
        for (String k : new String[]{"q1", "a1", "q2", "a2"}) u.put(k, ps(k));
        msg = "密保问题设置成功";
        return null;
    }

    private Object getQuestions() {
        Map<String, Object> u = byAccount(need("account", "账号"));
        if (u == null) throw new Fail(0, "账号不存在");
        if (str(u.get("q1")).isEmpty()) throw new Fail(0, "该账号未设置密保问题");
        return o("q1", u.get("q1"), "q2", u.get("q2"));
    }

    private void checkAnswers(Map<String, Object> u) {
        boolean any = false;
        for (String k : new String[]{"a1", "a2"}) {
            if (p.get(k) == null) continue;
            any = true;
            if (str(u.get(k)).isEmpty() || !str(u.get(k)).equals(ps(k))) throw new Fail(0, "密保答案错误");
        }
        if (!any) throw new Fail(0, "请输入密保答案");
    }

    private Object checkAnswer() {
        Map<String, Object> u = byAccount(need("account", "账号"));
        if (u == null) throw new Fail(0, "账号不存在");
        checkAnswers(u);
        msg = "验证成功";
        return null;
    }

    // ---------------------------------------------------------------- games

    private Map<String, Object> game(long gid) {
        return one("games", g -> num(g.get("gid")) == gid, null);
    }

    private List<Map<String, Object>> games(Predicate<Map<String, Object>> f) { return filter("games", f); }

    private Map<String, Object> category(long tid) { return one("categories", c -> num(c.get("tid")) == tid, null); }

    private String apkUrl(Map<String, Object> g) {
        return Server.fixUrls("http://files.example/apk/" + g.get("packagename") + "-" + num(g.get("versioncode")) + ".apk");
    }

    synchronized long apkSize(String name) {
        for (Object x : list("games")) {
            Map<String, Object> g = m(x);
            if (name.equals(g.get("packagename") + "-" + num(g.get("versioncode")))) return Math.max(1, num(g.get("size")));
        }
        return 65536;
    }

    private boolean hasGift(Map<String, Object> g) { return !giftsOf(g).isEmpty(); }

    private List<Map<String, Object>> giftsOf(Map<String, Object> g) { return filter("gifts", x -> num(x.get("gid")) == num(g.get("gid"))); }

    private int claimed(Map<String, Object> gift) {
        return filter("claims", c -> num(c.get("gift")) == num(gift.get("id"))).size();
    }

    private Map<String, Object> couponFor(Map<String, Object> g) {
        for (Object x : list("coupons")) {
            Map<String, Object> c = m(x);
            if (num(c.get("gid")) == num(g.get("gid")) && num(c.get("end_time")) > now()) return couponOut(c, null);
        }
        return null;
    }

    private boolean commented(Map<String, Object> g) {
        String uid = ps("uid");
        String dev = device();
        return !filter("comments", c -> num(c.get("gid")) == num(g.get("gid"))
                && (dev.equals(c.get("device")) || (!uid.isEmpty() && uid.equals(str(c.get("uid")))))).isEmpty();
    }

    private Map<String, Object> gameOut(Map<String, Object> g, boolean full) {
        Map<String, Object> r = pick(g, GAME_KEYS);
        long gid = num(g.get("gid"));
        r.put("url", apkUrl(g));
        Map<String, Object> cat = category(num(g.get("tid")));
        r.put("typename", cat == null ? "" : cat.get("name"));
        List<Object> labels = new ArrayList<>();
        for (long id : ids(list(g.get("labels")))) {
            Map<String, Object> l = one("labels", x -> num(x.get("itemid")) == id, null);
            if (l != null) labels.add(pick(l, "itemid", "name"));
        }
        r.put("label", labels);
        List<Map<String, Object>> gifts = giftsOf(g);
        int left = 0;
        for (Map<String, Object> gf : gifts) left += list(gf.get("codes")).size() - claimed(gf);
        r.put("hasGift", !gifts.isEmpty());
        r.put("totalcount", gifts.size());
        r.put("todaycount", left);
        r.put("hasStrategy", !filter("articles", a -> "strategy".equals(a.get("kind")) && num(a.get("gid")) == gid).isEmpty());
        r.put("postcount", filter("comments", c -> num(c.get("gid")) == gid).size());
        r.put("type", g.get("software") == Boolean.TRUE ? "1" : "0");
        r.put("sharetext", g.containsKey("sharetext") ? g.get("sharetext") : "我在游戏市场发现了《" + g.get("gamename") + "》，快来下载吧！");
        r.put("coupons", couponFor(g));
        r.put("hasCommend", full ? (commented(g) ? 1 : 0) : -1);
        if (full) {
            List<Object> rel = new ArrayList<>();
            for (long id : ids(list(g.get("related")))) {
                Map<String, Object> x = game(id);
                if (x == null) continue;
                Map<String, Object> y = pick(x, "gid", "gamename", "icon", "packagename", "download", "score", "size", "versioncode");
                y.put("lid", list(x.get("labels")).isEmpty() ? 0 : num(list(x.get("labels")).get(0)));
                y.put("url", apkUrl(x));
                rel.add(y);
            }
            r.put("related", rel);
            r.put("article", sorted(filter("articles", a -> "notice".equals(a.get("kind")) && num(a.get("gid")) == gid), "pushtime", true)
                    .stream().map(a -> articleOut(a, false)).toList());
        }
        return r;
    }

    private Object gameDetail(String gid) {
        Map<String, Object> g = game(num(gid));
        if (g == null) throw new Fail(0, "游戏不存在");
        return gameOut(g, true);
    }

    private boolean software(Map<String, Object> g) { return g.get("software") == Boolean.TRUE; }

    private long root(Map<String, Object> g) {
        Map<String, Object> c = category(num(g.get("tid")));
        if (c == null) return 0;
        return num(c.get("pid")) == 0 ? num(c.get("tid")) : num(c.get("pid"));
    }

    private Object gameList() {
        List<Map<String, Object>> l;
        if (!ps("typeid").isEmpty()) {
            long tid = num(ps("typeid"));
            l = games(g -> num(g.get("tid")) == tid || root(g) == tid);
            sorted(l, "download", true);
        } else {
            String type = ps("type");
            boolean soft = ps("subtype").equals("-1");
            switch (type) {
                case "online": l = games(g -> root(g) == 1); sorted(l, "download", true); break;
                case "stand": l = games(g -> root(g) == 2); sorted(l, "download", true); break;
                default:
                    l = games(g -> software(g) == soft && list(g.get("tags")).contains(type));
                    if (type.equals("soaring")) sorted(l, "order", false);
                    else if (type.equals("hotsearch")) sorted(l, "download", true);
                    else if (type.equals("newer") || type.equals("LATEST")) sorted(l, "updatetime", true);
                    else if (type.equals("better")) sorted(l, "score", true);
            }
        }
        return page(l).stream().map(g -> gameOut(g, false)).toList();
    }

    private boolean matches(Map<String, Object> g, String kw) {
        if (kw.isEmpty() || kw.equals("null")) return true;
        String k = kw.toLowerCase();
        if (str(g.get("gamename")).toLowerCase().contains(k) || str(g.get("packagename")).toLowerCase().contains(k)) return true;
        Map<String, Object> c = category(num(g.get("tid")));
        if (c != null && str(c.get("name")).contains(kw)) return true;
        for (long id : ids(list(g.get("labels")))) {
            Map<String, Object> l = one("labels", x -> num(x.get("itemid")) == id, null);
            if (l != null && str(l.get("name")).toLowerCase().contains(k)) return true;
        }
        return false;
    }

    private Object search() {
        if (!ps("gids").isEmpty()) {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String id : ps("gids").split("[,，\\s]+")) {
                Map<String, Object> g = game(num(id));
                if (g != null) l.add(g);
            }
            return page(l).stream().map(g -> gameOut(g, false)).toList();
        }
        String kw = need("keyword", "关键字");
        List<Map<String, Object>> l = sorted(games(g -> matches(g, kw)), "download", true);
        if (!ps("page").isEmpty()) l = page(l);
        return l.stream().limit(50).map(g -> gameOut(g, false)).toList();
    }

    private Object categories() {
        if (!ps("tid").isEmpty()) {
            long tid = num(ps("tid"));
            return filter("categories", c -> num(c.get("pid")) == tid);
        }
        return filter("categories", c -> num(c.get("tid")) != 111 && num(c.get("pid")) != 111);
    }

    private Object upgrades() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object x : list(p.get("apks"))) {
            if (!(x instanceof Map)) continue;
            String pn = str(m(x).get("packname"));
            long vc = num(m(x).get("version"));
            Map<String, Object> g = one("games", y -> pn.equals(y.get("packagename")), null);
            if (g != null && num(g.get("versioncode")) > vc) l.add(g);
        }
        if (!ps("page").isEmpty()) l = page(l);
        return l.stream().map(g -> gameOut(g, false)).toList();
    }

    private Object install() {
        list("installs").add(o("op", ps("op"), "pn", ps("pn"), "device", device(), "time", now()));
        msg = "ok";
        return null;
    }

    private Object downloadReport() {
        String id = ps("gameid");
        Map<String, Object> g = game(num(id));
        if (g == null) throw new Fail(0, "游戏不存在");
        g.put("download", num(g.get("download")) + 1);
        list("downloads").add(o("gid", num(id), "device", device(), "time", now()));
        msg = "ok";
        return null;
    }

    // ---------------------------------------------------------------- comments

    private Object postComment() {
        Map<String, Object> g = game(num(ps("gid")));
        if (g == null) throw new Fail(0, "游戏不存在");
        String content = need("content", "评论内容");
        if (content.length() > 500) throw new Fail(0, "评论内容过长");
        Map<String, Object> u = userOpt();
        int score = (int) Math.max(0, Math.min(10, num(ps("score"))));
        list("comments").add(o("pid", nextId("comments", "pid", 0), "gid", num(g.get("gid")), "uid", u == null ? 0 : num(u.get("uid")),
                "device", device(), "nickname", u == null ? "" : str(u.get("nickName")), "content", content, "score", score,
                "posttime", now(), "sbname", str(env.get("mf")), "sjxh", str(env.get("mm"))));
        msg = "评论成功";
        return null;
    }

    private Object comments() {
        long gid = num(ps("gid"));
        List<Map<String, Object>> all = sorted(filter("comments", c -> num(c.get("gid")) == gid), "posttime", true);
        Map<Long, Integer> hist = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Map<String, Object> c : all) if (num(c.get("score")) > 0) hist.merge(num(c.get("score")), 1, Integer::sum);
        List<Object> total = new ArrayList<>();
        hist.forEach((s, n) -> total.add(o("score", s, "count", n)));
        return o("list", page(all).stream().map(c -> {
            Map<String, Object> r = pick(c, "pid", "nickname", "uid", "content", "score", "posttime", "sbname", "sjxh");
            r.put("gameid", c.get("gid"));
            return r;
        }).toList(), "total", total);
    }

    // ---------------------------------------------------------------- articles, home, config

    private Map<String, Object> articleOut(Map<String, Object> a, boolean full) {
        Map<String, Object> r = pick(a, "aid", "title", "image", "pushtime", "label", "guanggaoyu", "views", "praise", "sharetext");
        // the app unescapes the content (Html.fromHtml) before it splits out the <img/> tags: send it HTML-escaped
        if (full) r.put("content", str(a.get("content")).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
        String dev = device();
        r.put("ispraise", filter("praises", x -> num(x.get("aid")) == num(a.get("aid")) && dev.equals(x.get("device"))).isEmpty() ? 0 : 1);
        Map<String, Object> g = a.get("game") == null ? null : game(num(a.get("game")));
        if (g != null) r.put("game", gameOut(g, false));
        r.put("gamelist", ids(list(a.get("gamelist"))).stream().map(this::game).filter(x -> x != null).map(x -> gameOut(x, false)).toList());
        return r;
    }

    private Object article() {
        Map<String, Object> a = one("articles", x -> num(x.get("aid")) == num(ps("aid")), "文章不存在");
        a.put("views", num(a.get("views")) + 1);
        return articleOut(a, true);
    }

    private Object praise() {
        Map<String, Object> a = one("articles", x -> num(x.get("aid")) == num(ps("id")), "文章不存在");
        String dev = device();
        List<Map<String, Object>> mine = filter("praises", x -> num(x.get("aid")) == num(a.get("aid")) && dev.equals(x.get("device")));
        if (ps("op").equals("del")) {
            if (!mine.isEmpty()) {
                list("praises").removeAll(mine);
                a.put("praise", Math.max(0, num(a.get("praise")) - 1));
            }
            msg = "已取消";
        } else {
            if (!mine.isEmpty()) throw new Fail(0, "您已经赞过了");
            list("praises").add(o("aid", num(a.get("aid")), "device", dev));
            a.put("praise", num(a.get("praise")) + 1);
            msg = "点赞成功";
        }
        return null;
    }

    private Object home() {
        int page = (int) Math.max(1, num(ps("page")));
        int per = 3;
        List<Object> groups = list("homeGroups");
        List<Object> arts = ids(list("homeArticles")).stream().map(id -> one("articles", a -> num(a.get("aid")) == id, null))
                .filter(a -> a != null).map(a -> (Object) articleOut(a, false)).toList();
        List<Object> gs = new ArrayList<>();
        for (int i = (page - 1) * per; i < Math.min(groups.size(), page * per); i++) {
            Map<String, Object> gr = m(groups.get(i));
            gs.add(o("type", gr.get("type"), "list", ids(list(gr.get("gids"))).stream().map(this::game).filter(g -> g != null)
                    .map(g -> gameOut(g, false)).toList()));
        }
        List<Object> as = new ArrayList<>();
        for (int i = (page - 1) * per; i < Math.min(arts.size(), page * per); i++) as.add(arts.get(i));
        return o("ads", page == 1 ? list("ads") : new ArrayList<>(), "games", gs, "articles", as);
    }

    private Object config() {
        Map<String, Object> c = new LinkedHashMap<>(m(db.get("config")));
        c.remove("gads");
        return c;
    }

    // ---------------------------------------------------------------- gifts

    private Map<String, Object> giftOut(Map<String, Object> gf, Map<String, Object> u) {
        Map<String, Object> r = pick(gf, "id", "cardname", "cardabout", "usemethod", "givemethod");
        Map<String, Object> g = game(num(gf.get("gid")));
        long gold = num(gf.get("gold"));
        r.put("totalcount", list(gf.get("codes")).size());
        r.put("usecount", claimed(gf));
        r.put("label", gf.containsKey("label") ? gf.get("label") : gold > 0 ? gold + "乐币" : "免费");
        if (g != null) {
            r.put("iconurl", g.get("icon"));
            r.put("gameicon", g.get("icon"));
            r.put("gamename", g.get("gamename"));
            r.put("gamepack", g.get("packagename"));
            r.put("gameurl", apkUrl(g));
            r.put("versioncode", g.get("versioncode"));
        }
        Map<String, Object> c = u == null ? null : one("claims", x -> num(x.get("gift")) == num(gf.get("id")) && uid(u).equals(str(x.get("uid"))), null);
        r.put("receive", c == null ? 0 : 1);
        if (c != null) r.put("cardcode", c.get("code"));
        return r;
    }

    private Object giftGames() {
        String type = ps("type");
        List<Map<String, Object>> l;
        if (type.equals("install")) {
            List<String> pns = List.of(ps("packagenames").split(","));
            l = games(g -> hasGift(g) && pns.contains(str(g.get("packagename"))));
        } else if (type.equals("all")) {
            l = games(this::hasGift);
        } else {
            String uid = uid(user());
            l = games(g -> giftsOf(g).stream().anyMatch(gf -> one("claims", c -> num(c.get("gift")) == num(gf.get("id"))
                    && uid.equals(str(c.get("uid"))), null) != null));
        }
        return page(l).stream().map(g -> gameOut(g, false)).toList();
    }

    private Object gameGifts() {
        Map<String, Object> g = game(num(ps("gid")));
        if (g == null) throw new Fail(0, "游戏不存在");
        Map<String, Object> u = userOpt();
        List<Map<String, Object>> gifts = giftsOf(g);
        if (p.containsKey("type") && (ps("type").isEmpty() || ps("type").equals("my")) && u != null)
            gifts.removeIf(gf -> one("claims", c -> num(c.get("gift")) == num(gf.get("id")) && uid(u).equals(str(c.get("uid"))), null) == null);
        return o("game", gameOut(g, false), "gifts", page(gifts).stream().map(gf -> giftOut(gf, u)).toList());
    }

    private Object gift() {
        Map<String, Object> gf = one("gifts", x -> num(x.get("id")) == num(ps("gid")), "礼包不存在");
        if (ps("op").equals("query")) return giftOut(gf, userOpt());
        Map<String, Object> u = user();
        Map<String, Object> mine = one("claims", c -> num(c.get("gift")) == num(gf.get("id")) && uid(u).equals(str(c.get("uid"))), null);
        if (mine != null) {
            msg = "您已领取过该礼包";
            return giftOut(gf, u);
        }
        List<Object> codes = list(gf.get("codes"));
        if (claimed(gf) >= codes.size()) throw new Fail(0, "礼包已领完");
        long gold = num(gf.get("gold"));
        if (gold > num(u.get("gold"))) throw new Fail(-3, "乐币不足，领取该礼包需要" + gold + "乐币");
        if (gold > 0) addGold(u, -gold, "领取礼包" + gf.get("cardname"));
        java.util.Set<String> used = new java.util.HashSet<>();
        for (Map<String, Object> c : filter("claims", c -> num(c.get("gift")) == num(gf.get("id")))) used.add(str(c.get("code")));
        String code = codes.stream().map(Api::str).filter(c -> !used.contains(c)).findFirst().orElseThrow(() -> new Fail(0, "礼包已领完"));
        list("claims").add(o("gift", num(gf.get("id")), "uid", uid(u), "code", code, "time", now()));
        msg = "领取成功";
        return giftOut(gf, u);
    }

    // ---------------------------------------------------------------- wallet, coupons

    private Map<String, Object> couponOut(Map<String, Object> c, Map<String, Object> mine) {
        Map<String, Object> r = pick(c, "itemid", "tid", "gid", "name", "start_time", "end_time", "aid", "totalcount");
        r.put("unit", dbl(c.get("unit")));
        r.put("discount", dbl(c.get("discount")));
        Map<String, Object> g = game(num(c.get("gid")));
        r.put("gamename", g == null ? "全部游戏" : g.get("gamename"));
        r.put("getcount", filter("userCoupons", x -> num(x.get("itemid")) == num(c.get("itemid"))).size() + num(c.get("getcount")));
        r.put("use_time", mine == null ? 0 : num(mine.get("use_time")));
        return r;
    }

    private List<Map<String, Object>> couponsOf(Map<String, Object> u, boolean usable) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> mine : filter("userCoupons", x -> uid(u).equals(str(x.get("uid"))))) {
            Map<String, Object> c = one("coupons", x -> num(x.get("itemid")) == num(mine.get("itemid")), null);
            if (c == null) continue;
            boolean ok = num(mine.get("use_time")) <= 0 && num(c.get("end_time")) > now();
            if (ok == usable) r.add(couponOut(c, mine));
        }
        return r;
    }

    private Object wallet() {
        Map<String, Object> u = user();
        double in = 0, out = 0;
        for (Map<String, Object> x : filter("redpackets", x -> uid(u).equals(str(x.get("uid")))))
            if (num(x.get("op")) == 2) out += dbl(x.get("money")); else in += dbl(x.get("money"));
        return o("wallet", Math.round((in - out) * 100) / 100.0, "redpackeds_used", db.get("redpacketsUsage"),
                "coupons_used", db.get("couponsUsage"), "unuse_count", couponsOf(u, true).size(), "use_count", couponsOf(u, false).size());
    }

    private Object myCoupons() {
        Map<String, Object> u = user();
        List<Map<String, Object>> l = couponsOf(u, !ps("type").equals("2"));
        sorted(l, "end_time", false);
        return page(l);
    }

    private Object getCoupon() {
        Map<String, Object> u = user();
        Map<String, Object> c = one("coupons", x -> num(x.get("itemid")) == num(ps("cid")), "优惠券不存在");
        if (one("userCoupons", x -> uid(u).equals(str(x.get("uid"))) && num(x.get("itemid")) == num(c.get("itemid")), null) != null) {
            msg = "您已经领取过该优惠券";
            return o("share", "", "status", 1);
        }
        long got = num(couponOut(c, null).get("getcount"));
        if (num(c.get("end_time")) <= now()) { msg = "优惠券已过期"; return o("share", "", "status", -1); }
        if (got >= num(c.get("totalcount"))) { msg = "优惠券已被领完"; return o("share", "", "status", -1); }
        list("userCoupons").add(o("uid", uid(u), "itemid", num(c.get("itemid")), "got", now(), "use_time", 0));
        msg = "领取成功";
        String game = ps("param").isEmpty() ? str(couponOut(c, null).get("gamename")) : ps("param");
        return o("share", "我在游戏市场领到了《" + game + "》的优惠券，快来一起领取吧！", "status", 0);
    }

    // ---------------------------------------------------------------- lebi

    private void addGold(Map<String, Object> u, long delta, String label) {
        u.put("gold", str(num(u.get("gold")) + delta));
        list("lebiLog").add(o("uid", uid(u), "label", label, "op", delta >= 0 ? 0 : 1, "gold", str(Math.abs(delta)), "optime", now()));
    }

    private boolean taskDone(Map<String, Object> u, Map<String, Object> t) {
        String today = day(now());
        return one("lebiDone", d -> uid(u).equals(str(d.get("uid"))) && num(d.get("taskid")) == num(t.get("taskid"))
                && (num(t.get("type")) == 1 || today.equals(d.get("day"))), null) != null;
    }

    private Object doTask() {
        Map<String, Object> u = user();
        if (!ps("pn").isEmpty()) {
            String pn = ps("pn");
            Map<String, Object> g = one("games", x -> pn.equals(x.get("packagename")), "没有该下载任务");
            Map<String, Object> t = one("lebiDownloads", x -> num(x.get("gid")) == num(g.get("gid")), "没有该下载任务");
            if (one("lebiDone", d -> uid(u).equals(str(d.get("uid"))) && pn.equals(d.get("pn")), null) != null) throw new Fail(0, "任务已完成");
            list("lebiDone").add(o("uid", uid(u), "pn", pn, "day", day(now())));
            String name = "下载" + g.get("gamename");
            addGold(u, num(t.get("gold")), name);
            msg = "完成【" + name + "】";
            return o("name", name, "gold", str(num(t.get("gold"))), "taskid", 0, "type", 1, "complete", 1);
        }
        Map<String, Object> t = one("lebiTasks", x -> num(x.get("taskid")) == num(ps("tid")), "任务不存在");
        if (taskDone(u, t)) throw new Fail(0, num(t.get("type")) == 0 ? "今天已完成该任务" : "该任务已完成");
        long tid = num(t.get("taskid"));
        if (tid == 4 && str(u.get("mobile")).isEmpty()) throw new Fail(0, "请先绑定手机");
        if (tid == 5 && str(u.get("avator")).isEmpty()) throw new Fail(0, "请先上传头像");
        list("lebiDone").add(o("uid", uid(u), "taskid", tid, "day", day(now())));
        addGold(u, num(t.get("gold")), str(t.get("name")));
        msg = "完成【" + t.get("name") + "】";
        Map<String, Object> r = pick(t, "taskid", "name", "type");
        r.put("gold", str(num(t.get("gold"))));
        r.put("complete", 1);
        return r;
    }

    private Object lebiMain() {
        Map<String, Object> u = user();
        List<Object> tasks = new ArrayList<>();
        int undone = 0;
        for (Object x : list("lebiTasks")) {
            Map<String, Object> r = pick(m(x), "taskid", "name", "type");
            r.put("gold", str(num(m(x).get("gold"))));
            boolean done = taskDone(u, m(x));
            r.put("complete", done ? 1 : 0);
            if (!done) undone++;
            tasks.add(r);
        }
        return o("state", db.get("lebiState"), "count", undone, "list", tasks);
    }

    private Object lebiDownloads() {
        Map<String, Object> u = user();
        List<Object> r = new ArrayList<>();
        for (Object x : page(list("lebiDownloads"))) {
            Map<String, Object> g = game(num(m(x).get("gid")));
            if (g == null) continue;
            Map<String, Object> y = gameOut(g, false);
            y.put("gold", num(m(x).get("gold")));
            y.put("complete", one("lebiDone", d -> uid(u).equals(str(d.get("uid"))) && str(g.get("packagename")).equals(d.get("pn")), null) == null ? 0 : 1);
            r.add(y);
        }
        return r;
    }

    private Object balance() {
        Map<String, Object> u = user();
        if (!ps("type").equals("money")) return o("gold", str(num(u.get("gold"))));
        String today = day(now()), yesterday = day(now() - 86400);
        double t = 0, y = 0;
        for (Map<String, Object> b : billsOf(u, 0)) {
            if (day(num(b.get("time"))).equals(today)) t += dbl(b.get("money"));
            if (day(num(b.get("time"))).equals(yesterday)) y += dbl(b.get("money"));
        }
        return o("money", t, "lastearn", y);
    }

    // ---------------------------------------------------------------- identity

    private Map<String, Object> authOf(Map<String, Object> u) {
        return one("auth", a -> uid(u).equals(str(a.get("uid"))), null);
    }

    private Object oauth() {
        Map<String, Object> a = authOf(user());
        if (a == null) throw new Fail(0, "尚未实名认证");
        return authOut(a);
    }

    private Map<String, Object> authOut(Map<String, Object> a) {
        Map<String, Object> r = pick(a, "realname", "payee", "alipay", "cardid", "phone", "qq");
        r.put("uid", num(a.get("uid")));
        return r;
    }

    private Object submitOauth() {
        Map<String, Object> u = user();
        if (authOf(u) != null) throw new Fail(0, "您已提交过实名认证");
        String realname = need("realname", "真实姓名");
        String cardid = need("cardid", "身份证号");
        if (!cardid.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail(0, "身份证号格式不正确");
        Map<String, Object> a = o("uid", uid(u), "realname", realname, "cardid", cardid, "alipay", ps("alipay"),
                "payee", ps("payee"), "phone", ps("phone"), "qq", ps("qq"));
        list("auth").add(a);
        msg = "认证信息已提交";
        return authOut(a);
    }

    // ---------------------------------------------------------------- promotion codes, bills, withdrawal

    private Map<String, Object> promoOut(Map<String, Object> t, Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"itemid", "money", "discount", "unit", "usecount", "validity", "gamename"}) r.put(k, str(t.get(k)));
        r.put("type", num(t.get("type")));
        Map<String, Object> mine = u == null ? null : one("userPromos", x -> uid(u).equals(str(x.get("uid"))) && str(x.get("itemid")).equals(str(t.get("itemid"))), null);
        r.put("randcode", Long.toString(Math.abs(rnd.nextLong()) % 2176782336L, 36).toUpperCase());
        if (mine != null) {
            r.put("state", 1);
            r.put("code", mine.get("code"));
            r.put("sharetxt", "使用我的推广码 " + mine.get("code") + " 在《" + t.get("gamename") + "》充值可享优惠！");
        } else {
            r.put("state", t.get("expired") == Boolean.TRUE ? -1 : 0);
            r.put("code", "");
            r.put("sharetxt", "");
        }
        return r;
    }

    private Object promoCodes() {
        Map<String, Object> u = userOpt();
        return page(list("promos")).stream().map(t -> promoOut(m(t), u)).toList();
    }

    private Object createPromo() {
        Map<String, Object> u = user();
        Map<String, Object> t = one("promos", x -> str(x.get("itemid")).equals(ps("type")), "推广码类型不存在");
        if (t.get("expired") == Boolean.TRUE) throw new Fail(0, "该推广活动已过期");
        String code = need("code", "推广码");
        if (!code.matches("[A-Za-z0-9]{4,16}")) throw new Fail(0, "推广码须为4-16位字母或数字");
        if (one("userPromos", x -> str(x.get("code")).equalsIgnoreCase(code), null) != null) throw new Fail(0, "该推广码已被使用");
        list("userPromos").removeIf(x -> uid(u).equals(str(m(x).get("uid"))) && str(m(x).get("itemid")).equals(str(t.get("itemid"))));
        list("userPromos").add(o("uid", uid(u), "itemid", str(t.get("itemid")), "code", code, "time", now()));
        msg = "推广码创建成功";
        return promoOut(t, u);
    }

    private List<Map<String, Object>> billsOf(Map<String, Object> u, int type) {
        return filter("bills", b -> uid(u).equals(str(b.get("uid"))) && (type < 0 || num(b.get("type")) == type));
    }

    /** Cash balance after each bill (earnings add, withdrawals subtract), in time order. */
    private Map<Object, Double> balances(Map<String, Object> u) {
        Map<Object, Double> r = new java.util.IdentityHashMap<>();
        double bal = 0;
        for (Map<String, Object> b : sorted(billsOf(u, -1), "time", false)) {
            bal += num(b.get("type")) == 1 ? -dbl(b.get("money")) : dbl(b.get("money"));
            r.put(b, bal);
        }
        return r;
    }

    private Object bills() {
        Map<String, Object> u = user();
        int type = (int) num(ps("type"));
        Map<Object, Double> bal = balances(u);
        List<Map<String, Object>> l = sorted(billsOf(u, type), "time", true);
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> r = new ArrayList<>();
        if (ps("time").isEmpty()) {
            Map<String, double[]> days = new LinkedHashMap<>();
            for (Map<String, Object> b : l) {
                double[] d = days.computeIfAbsent(day(num(b.get("time"))), k -> new double[]{0, bal.get(b)});
                d[0] += dbl(b.get("money"));
            }
            days.forEach((k, d) -> r.add(o("money", String.format("%.2f", d[0]), "balance", String.format("%.2f", d[1]), "time", k, "no", "", "type", type)));
        } else {
            String key = ps("time").length() >= 10 ? ps("time").substring(0, 10) : ps("time");
            for (Map<String, Object> b : l)
                if (day(num(b.get("time"))).equals(key))
                    r.add(o("money", String.format("%.2f", dbl(b.get("money"))), "balance", String.format("%.2f", bal.get(b)),
                            "time", full.format(new Date(num(b.get("time")) * 1000)), "no", str(b.get("no")), "type", type));
        }
        return page(r);
    }

    private Map<String, Object> withdrawState(Map<String, Object> u) {
        double money = 0, gain = 0;
        String today = day(now());
        for (Map<String, Object> b : billsOf(u, -1)) {
            double v = num(b.get("type")) == 1 ? -dbl(b.get("money")) : dbl(b.get("money"));
            money += v;
            if (num(b.get("type")) == 1 || !day(num(b.get("time"))).equals(today)) gain += v;
        }
        gain = Math.max(0, Math.round(gain * 100) / 100.0);
        return o("money", Math.round(money * 100) / 100.0, "gain", gain, "state", gain > 0 ? 1 : 0);
    }

    private Object withdraw() {
        Map<String, Object> u = user();
        Map<String, Object> s = withdrawState(u);
        if (ps("op").equals("query")) return s;
        double gain = dbl(s.get("gain"));
        if (gain <= 0) throw new Fail(0, "暂无可提现金额");
        if (authOf(u) == null) throw new Fail(0, "请先完成实名认证");
        list("bills").add(o("uid", uid(u), "type", 1, "money", gain, "time", now(), "no", "W" + now() + randomDigits(4)));
        msg = "提现申请已提交，金额" + String.format("%.2f", gain) + "元";
        return withdrawState(u);
    }

    // ---------------------------------------------------------------- messages

    private List<Map<String, Object>> messagesOf(Map<String, Object> u) {
        return sorted(filter("messages", x -> str(x.get("uid")).isEmpty() || uid(u).equals(str(x.get("uid")))), "itemid", true);
    }

    private boolean isRead(Map<String, Object> x) {
        return list("readMsgs").contains(ps("uid") + ":" + str(x.get("itemid")));
    }

    private Object messages() {
        Map<String, Object> u = user();
        long last = num(ps("lastid"));
        List<Map<String, Object>> l = messagesOf(u);
        if (last > 0) l.removeIf(x -> num(x.get("itemid")) >= last);
        else l = page(l);
        int size = (int) num(ps("pagesize"));
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> x : l) {
            if (size > 0 && r.size() >= size) break;
            if (!isRead(x)) list("readMsgs").add(ps("uid") + ":" + str(x.get("itemid")));
            r.add(o("itemid", str(x.get("itemid")), "title", x.get("title"), "content", x.get("content"),
                    "sendtime", num(x.get("sendtime")), "uid", uid(u)));
        }
        return r;
    }
}
