/*
 * Stand-in for the SDK's backend (a sign-in, billing and game service), for tests and the example.
 * It speaks the SDK's own protocol (form POSTs, JSON replies with ret 1 = success), routed by path.
 * JDK only (com.sun.net.httpserver), state in memory, no signature checks.
 * Run alone: java stubs/server/BackendServer.java [port]   (default 18080)
 * In a test:  BackendServer s = new BackendServer(0); s.start(); ... s.getPort() ... s.stop();
 */
package com.tordaro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class BackendServer implements HttpHandler {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final String KEY_FILE = "stubs/server/rsa_private.key";
    static final List<String> SM_BUTTONS = Arrays.asList("btn_wait_autonym", "btn_autonym", "btn_submit_logout", "btn_submit_close_dialog");
    static final List<String> PAY_DOS = Arrays.asList("w_htm", "w_ym", "iPayNowWxApp", "wftWxApp", "ZftWxApp", "iPayNowAliApp", "AliAppOfficial", "w_xcx");
    // 礼包目录: hd, name, content, 初始数量, e_date, usage
    static final String[][] GIFTS = {
            {"101", "新手礼包", "金币x1000、体力药水x5", "100", "2030-12-31", "进入游戏后在设置-兑换码中输入"},
            {"102", "每日礼包", "钻石x50", "50", "2030-12-31", "进入游戏后在设置-兑换码中输入"},
            {"103", "限量礼包", "稀有坐骑x1", "1", "2030-12-31", "进入游戏后在设置-兑换码中输入"}};
    // 公告: notice_id, tdate, title, text
    static final String[][] NOTICES = {
            {"1", "2024-01-01", "开服公告", "新服今日10点开启，欢迎各位玩家。"},
            {"2", "2024-01-15", "维护公告", "本周三6点至8点停机维护。"},
            {"3", "2024-02-01", "活动公告", "春节充值返利活动火热进行中。"}};
    // 1x1 PNG
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    static class Account { String uid, uname, pwd, phone; boolean generated; }
    static class Session { String sid, uname, phone, code, purpose, forUname; boolean verified; }

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;
    private final Random rnd = new Random();

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Set<String>> devices = new HashMap<String, Set<String>>();
    private final Set<String> proposedNames = new HashSet<String>();
    private final Map<String, String> codes = new LinkedHashMap<String, String>();
    private String lastCode;
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> realNames = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Integer> giftLeft = new HashMap<String, Integer>();
    private final Map<String, String> giftCodes = new LinkedHashMap<String, String>();
    private final Set<String> readNotices = new HashSet<String>();
    private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    private int nextUid = 100001, nextOrder = 1;
    private PrivateKey key;

    // 测试可设置的项
    private String platform = "1", payPlatform = "1", payDoWx = "w_htm", payDoAli = "AliAppOfficial";
    private String[] forcedUpdate; // type, url, text, down_type
    private String newsUrl;
    private boolean requireRealName;
    private final Map<String, Integer> mediaReport = new HashMap<String, Integer>();
    private final Map<String, Integer> mediaMoney = new HashMap<String, Integer>();
    private int heartTime = 30;
    private final Set<String> brokenReplies = new HashSet<String>();
    private final Map<String, String> nextReplies = new HashMap<String, String>();
    private int domainStatus = 1;

    public BackendServer(int port) {
        this.requestedPort = port;
        for (String[] g : GIFTS) giftLeft.put(g[0], Integer.valueOf(g[3]));
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        s.start();
        System.out.println("BackendServer listening on " + s.baseUrl());
    }

    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort(); }

    // ---------------------------------------------------------------- test-facing API

    /** Creates an account; returns its uid. */
    public synchronized String createAccount(String uname, String pwd) { return create(uname, pwd, false).uid; }

    /** Creates an account as quick registration makes it (one the player may upgrade); returns its uid. */
    public synchronized String createQuickAccount(String uname, String pwd) { return create(uname, pwd, true).uid; }

    private final Map<String, String> kfSet = new HashMap<String, String>();

    /** Sets one entry of the customer-service reply (kft, kfq, kfq_url, pyq_url, contactURL); "" or "0" turns it off. */
    public synchronized void setKf(String key, String value) { kfSet.put(key, value); }

    /** Binds a phone to an existing account. */
    public synchronized void bindPhone(String uname, String phone) { accounts.get(uname).phone = phone; }

    /** uname -> {uid, uname, pwd, phone, generated}. */
    public synchronized Map<String, Map<String, String>> accounts() {
        Map<String, Map<String, String>> r = new LinkedHashMap<String, Map<String, String>>();
        for (Account a : accounts.values()) r.put(a.uname, strMap("uid", a.uid, "uname", a.uname, "pwd", a.pwd, "phone", a.phone, "generated", a.generated ? "1" : "0"));
        return r;
    }

    /** The last code made for a phone (or, for an account upgrade without a bound phone, for the account name). */
    public synchronized String lastCode(String phoneOrName) { return codes.get(phoneOrName); }

    public synchronized String lastCode() { return lastCode; }

    public synchronized void markPaid(String oi) {
        Map<String, String> o = orders.get(oi);
        if (o == null) throw new IllegalArgumentException("no order " + oi);
        o.put("paid", "1");
    }

    /** Orders in creation order: the get_oi params plus oi, uname, date, paid ("0"/"1"), pay_do. */
    public synchronized List<Map<String, String>> orders() {
        List<Map<String, String>> r = new ArrayList<Map<String, String>>();
        for (Map<String, String> o : orders.values()) r.add(new LinkedHashMap<String, String>(o));
        return r;
    }

    /** Recorded requests whose path ("/api/report"), do or op ("login", "get_oi") equals key; null gives all. */
    public synchronized List<Map<String, String>> requests(String key) {
        List<Map<String, String>> r = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : requests)
            if (key == null || key.equals(p.get("_path")) || key.equals(p.get("do")) || key.equals(p.get("op")))
                r.add(new LinkedHashMap<String, String>(p));
        return r;
    }

    /** uname -> {truename, idcard, adult}. */
    public synchronized Map<String, Map<String, String>> realNames() { return new LinkedHashMap<String, Map<String, String>>(realNames); }

    /** Player + "/" + gift hd -> code handed out. */
    public synchronized Map<String, String> giftCodes() { return new LinkedHashMap<String, String>(giftCodes); }

    public synchronized void setPlatform(String p) { platform = p; }

    public synchronized void setPayPlatform(String p) { payPlatform = p; }

    public synchronized void setPayDo(String wx, String ali) { payDoWx = wx; payDoAli = ali; }

    /** type "1" background download, "2"/"3" dialog; null type clears it. */
    public synchronized void setForcedUpdate(String type, String url, String text, String downType) {
        forcedUpdate = type == null ? null : new String[]{type, url, text, downType};
    }

    public synchronized void setNews(String url) { newsUrl = url; }

    public synchronized void setRequireRealName(boolean on) { requireRealName = on; }

    public synchronized void setMediaReport(String type, int report) { mediaReport.put(type, report); }

    /** The money the media check answers for this type (0 unless set). */
    public synchronized void setMediaMoney(String type, int money) { mediaMoney.put(type, money); }

    /** Seconds between heartbeats, as the update reply's heart_time. */
    public synchronized void setHeartTime(int seconds) { heartTime = seconds; }

    /** Requests whose path, do or op equals key get a reply that is not JSON. */
    public synchronized void setBrokenReply(String key) { brokenReplies.add(key); }

    /** The next request whose path, do or op equals key gets this reply instead, once. */
    public synchronized void setNextReply(String key, String json) { nextReplies.put(key, json); }

    /** domain_status in the update reply: 1 the domains work, 2 only the backup list does. */
    public synchronized void setDomainStatus(int status) { domainStatus = status; }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), UTF8);
            if (path.startsWith("/html/") || path.startsWith("/pay/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path, ex.getRequestURI().getQuery()).getBytes(UTF8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Base64.getDecoder().decode(PNG));
            } else {
                Map<String, String> p = parse(body);
                String json;
                synchronized (this) {
                    p.put("_path", path);
                    requests.add(p);
                    System.out.println("[req] " + path + " " + cut(body, 200));
                    json = json(route(path, p));
                    if (brokenReplies.contains(path) || brokenReplies.contains(p.get("do")) || brokenReplies.contains(p.get("op"))) json = "<html>502 Bad Gateway</html>";
                    for (String k : new String[]{path, p.get("do"), p.get("op")}) if (nextReplies.containsKey(k)) json = nextReplies.remove(k);
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(UTF8)); } catch (Exception ignored) { }
        }
    }

    private Object route(String path, Map<String, String> p) {
        if ("/api/base".equals(path)) return base(p.get("do") == null ? "" : p.get("do"), p);
        if ("/api/pay".equals(path)) return pay(p.get("op") == null ? "" : p.get("op"), p);
        if ("/api/login".equals(path)) return ok("info", m("platform", "pay".equals(p.get("do")) ? payPlatform : platform));
        if ("/api/paychange".equals(path)) return ok("info", m("pay_do", "ali_switch".equals(p.get("do")) ? payDoAli : payDoWx));
        if ("/api/thirdlogin".equals(path)) {
            String openId = p.get("openId"), type = p.get("loginType");
            if (empty(openId)) return fail("登录信息不完整");
            String name = type + "_" + openId;
            Account a = accounts.get(name);
            if (a == null) a = create(name, randomText(8), true);
            return login(a, p);
        }
        if ("/api/jh".equals(path) || "/api/emulator".equals(path)) {
            try {
                p.put("des_data_plain", decrypt(p.get("des_data")));
                System.out.println("[des_data] " + cut(p.get("des_data_plain"), 300));
            } catch (Exception e) {
                return fail("数据解密失败");
            }
            return "/api/jh".equals(path) ? ok("info", m("success", 1)) : ok();
        }
        if ("/api/report".equals(path)) return ok("info", m("success", 1));
        if ("/api/mediacheck".equals(path)) {
            Integer r = mediaReport.get(p.get("type"));
            Integer money = mediaMoney.get(p.get("type"));
            return ok("info", m("report", r == null ? 0 : r, "money", money == null ? 0 : money));
        }
        if ("/sdk/heart".equals(path)) {
            Account a = userOf(p);
            if (requireRealName && (a == null || !realNames.containsKey(a.uname))) return ok("info", smInfo());
            return ok("info", m("is_sm_pop", 0, "use_heart", 1));
        }
        return ok(); // crash and error logs, ttreport, trace and event posts: kept above
    }

    private Object base(String d, Map<String, String> p) {
        String uname = p.get("uname");
        if ("update".equals(d)) {
            List<String> own = list(baseUrl());
            return ok("info", m("domain_status", domainStatus, "agreement_url", baseUrl() + "/html/xieyi.html", "heart_time", heartTime, "use_heart", 1,
                    "whole_domain_list", m("face", own, "poster", own, "adnotify", own, "bloc", own, "image", own)));
        }
        if ("forcedUpdate".equals(d)) {
            if (forcedUpdate == null) return ok("info", m("update", 0));
            return ok("info", m("update", 1, "type", forcedUpdate[0], "url", forcedUpdate[1], "text", forcedUpdate[2], "down_type", forcedUpdate[3]));
        }
        if ("news".equals(d)) return ok("info", newsUrl == null ? m("show", 0, "url", "") : m("show", 1, "url", newsUrl));
        if ("get_reg_user".equals(d) || "fastreg".equals(d)) {
            String name = freeName("td");
            proposedNames.add(name);
            return ok("info", m("uname", name, "pwd", randomText(8)));
        }
        if ("reg".equals(d)) {
            String pwd = p.get("pwd");
            if (empty(uname) || empty(pwd)) return fail("账号和密码不能为空");
            if (accounts.containsKey(uname)) return fail("该账号已被注册");
            Account a = create(uname, pwd, proposedNames.remove(uname));
            device(p, a);
            return ok("sessionId", newSession(a.uname).sid, "info", m("uname", a.uname, "uid", a.uid));
        }
        if ("login".equals(d)) {
            Session s = session(p);
            if (empty(uname) && s != null) uname = s.uname; // 注册后自动登录: 只带 phpsessid + pwd
            Account a = uname == null ? null : accounts.get(uname);
            if (a == null) return fail("账号不存在");
            if (!pwdOk(a, p.get("pwd"))) return fail("密码错误");
            return login(a, p);
        }
        if ("getuuid".equals(d)) {
            List<Object> lists = new ArrayList<Object>();
            Set<String> names = devices.get(p.get("uuid"));
            if (names != null) for (String n : names) {
                Account a = accounts.get(n);
                if (a != null) lists.add(m("u", a.uname, "p", md5(a.pwd), "is_yyb", 0));
            }
            return ok("lists", lists);
        }
        if ("unlogin".equals(d)) {
            sessions.remove(p.get("phpsessid"));
            return ok();
        }
        if ("get_login_phone_code".equals(d)) {
            String phone = p.get("phone");
            if (!validPhone(phone)) return fail("请输入正确的手机号");
            Session s = newSession(null);
            s.purpose = "login";
            s.phone = phone;
            s.code = makeCode(phone);
            return ok("sessionId", s.sid);
        }
        if ("check_login_phone_code".equals(d)) {
            Session s = session(p);
            if (s == null || !"login".equals(s.purpose)) return fail("请先获取验证码");
            if (s.code == null || !s.code.equals(p.get("code"))) return fail("验证码错误");
            s.code = null;
            Account a = byPhone(s.phone);
            if (a == null) { // 新手机号: 建号
                a = create(freeName("sj"), randomText(8), true);
                a.phone = s.phone;
            }
            return login(a, p);
        }
        if ("getpwd_mobile_code".equals(d)) {
            Account a = uname == null ? null : accounts.get(uname);
            if (a == null) return fail("账号不存在");
            if (a.phone == null || !a.phone.equals(p.get("phone"))) return fail("手机号与账号绑定的手机号不一致");
            Session s = newSession(null);
            s.purpose = "getpwd";
            s.forUname = a.uname;
            s.phone = a.phone;
            s.code = makeCode(a.phone);
            return ok("sessionId", s.sid);
        }
        if ("getpwd_mobile_check".equals(d)) {
            Session s = session(p);
            if (s == null || !"getpwd".equals(s.purpose)) return fail("请先获取验证码");
            if (s.code == null || !s.code.equals(p.get("code"))) return fail("验证码错误");
            s.verified = true;
            return ok();
        }
        if ("getpwd_mobile_reset".equals(d)) {
            Session s = session(p);
            if (s == null || !"getpwd".equals(s.purpose) || !s.verified) return fail("请先验证手机号");
            if (!empty(uname) && !uname.equals(s.forUname)) return fail("账号与验证的手机号不一致");
            if (empty(p.get("newpwd"))) return fail("新密码不能为空");
            accounts.get(s.forUname).pwd = p.get("newpwd");
            s.purpose = null;
            s.verified = false;
            return ok();
        }
        if ("password".equals(d)) {
            Account a = uname == null ? userOf(p) : accounts.get(uname);
            if (a == null) return fail("账号不存在");
            if (!pwdOk(a, p.get("pwd"))) return fail("原密码错误");
            if (empty(p.get("newpwd"))) return fail("新密码不能为空");
            a.pwd = p.get("newpwd");
            return ok();
        }
        if ("bind_phone_code".equals(d)) {
            Account a = userOf(p);
            String phone = p.get("phone");
            if (a == null) return fail("请先登录");
            if (!validPhone(phone)) return fail("请输入正确的手机号");
            Account other = byPhone(phone);
            if (other != null && other != a) return fail("该手机号已绑定其他账号");
            Session s = session(p);
            boolean fresh = s == null;
            if (fresh) s = newSession(a.uname);
            s.purpose = "bind";
            s.forUname = a.uname;
            s.phone = phone;
            s.code = makeCode(phone);
            return fresh ? ok("sessionId", s.sid) : ok();
        }
        if ("bind_phone".equals(d)) {
            Session s = session(p);
            if (s == null || !"bind".equals(s.purpose)) return fail("请先获取验证码");
            if (s.code == null || !s.code.equals(p.get("code"))) return fail("验证码错误");
            accounts.get(s.forUname).phone = s.phone;
            s.purpose = null;
            s.code = null;
            return ok();
        }
        if ("accountUpCode".equals(d)) {
            Account a = userOf(p);
            if (a == null) return fail("请先登录");
            Session s = session(p);
            boolean fresh = s == null;
            if (fresh) s = newSession(a.uname);
            s.purpose = "up";
            s.forUname = a.uname;
            s.code = makeCode(a.phone != null ? a.phone : a.uname);
            return fresh ? ok("sessionId", s.sid) : ok();
        }
        if ("accountUp".equals(d)) {
            Account a = byUid(p.get("uid"));
            if (a == null) a = userOf(p);
            if (a == null) return fail("账号不存在");
            if (!"2".equals(p.get("type"))) return ok("info", m("state", a.generated ? 1 : 0));
            if (!a.generated) return fail("该账号无需升级");
            Session s = session(p);
            if (s == null || !"up".equals(s.purpose) || s.code == null || !s.code.equals(p.get("phone_code"))) return fail("验证码错误");
            if (empty(uname) || empty(p.get("pwd"))) return fail("账号和密码不能为空");
            if (!uname.equals(a.uname) && accounts.containsKey(uname)) return fail("该账号已被注册");
            accounts.remove(a.uname);
            if (realNames.containsKey(a.uname)) realNames.put(uname, realNames.remove(a.uname));
            for (Session x : sessions.values()) if (a.uname.equals(x.uname)) x.uname = uname;
            for (Set<String> names : devices.values()) if (names.remove(a.uname)) names.add(uname);
            a.uname = uname;
            a.pwd = p.get("pwd");
            a.generated = false;
            accounts.put(uname, a);
            s.purpose = null;
            s.code = null;
            return ok();
        }
        if ("loginInitConfig".equals(d)) return ok("data", m("internal_imeis", new ArrayList<Object>()));
        if ("setFcm".equals(d)) {
            Account a = uname == null ? userOf(p) : accounts.get(uname);
            String name = p.get("truename"), id = p.get("idcard");
            if (a == null) return fail("账号不存在");
            if (empty(name)) return fail("请输入真实姓名");
            Date birth = idBirth(id);
            if (birth == null) return fail("身份证号码不正确");
            Calendar c = Calendar.getInstance();
            c.setTime(birth);
            c.add(Calendar.YEAR, 18);
            int adult = c.getTimeInMillis() <= System.currentTimeMillis() ? 1 : 0;
            realNames.put(a.uname, strMap("truename", name, "idcard", id.toUpperCase(), "adult", "" + adult));
            return ok("info", m("adult", adult, "fcm", 1));
        }
        if ("kf".equals(d)) {
            Map<String, Object> info = m("kft", "400-800-8888", "kfq", "123456789", "kfq_url", "mqqwpa://im/chat?chat_type=wpa&uin=123456789",
                    "pyq_url", "mqqapi://card/show_pslcard?card_type=group&uin=987654321", "contactURL", baseUrl() + "/html/kf.html");
            info.putAll(kfSet);
            return ok("info", info);
        }
        if ("gamecode".equals(d)) {
            String player = player(p);
            List<Object> data = new ArrayList<Object>();
            for (String[] g : GIFTS) {
                int left = giftLeft.get(g[0]);
                data.add(m("hd", g[0], "name", g[1], "content", g[2], "num", left, "e_date", g[4],
                        "had", giftCodes.containsKey(player + "/" + g[0]) ? 1 : 0, "total", left, "img", baseUrl() + "/img/gift" + g[0] + ".png", "usage", g[5]));
            }
            return ok("data", data);
        }
        if ("get_gamecode".equals(d)) {
            String hd = p.get("giftbag_id"), k = player(p) + "/" + hd;
            if (!giftLeft.containsKey(hd)) return fail("礼包不存在");
            if (!giftCodes.containsKey(k)) {
                if (giftLeft.get(hd) <= 0) return fail("礼包已领完");
                giftLeft.put(hd, giftLeft.get(hd) - 1);
                giftCodes.put(k, "G" + hd + randomText(8).toUpperCase());
            }
            return ok("info", m("code", giftCodes.get(k)));
        }
        if ("get_gg".equals(d)) {
            String player = player(p);
            List<Object> data = new ArrayList<Object>();
            int unread = 0;
            for (String[] n : NOTICES) {
                int read = readNotices.contains(player + "/" + n[0]) ? 1 : 0;
                if (read == 0) unread++;
                data.add(m("notice_id", n[0], "tdate", n[1], "title", n[2], "read", read, "URL", baseUrl() + "/html/notice" + n[0] + ".html"));
            }
            return ok("nums", unread, "data", data);
        }
        if ("notice_read".equals(d)) {
            for (String[] n : NOTICES)
                if (n[0].equals(p.get("notice_id"))) {
                    readNotices.add(player(p) + "/" + n[0]);
                    return ok();
                }
            return fail("公告不存在");
        }
        if ("get_yb_list".equals(d)) {
            String who = empty(uname) ? player(p) : uname, date = p.get("date");
            List<Object> data = new ArrayList<Object>();
            int all = 0;
            for (Map<String, String> o : orders.values()) {
                if (!"1".equals(o.get("paid")) || !who.equals(o.get("uname"))) continue;
                String[] ymd = o.get("date").split("[- ]");
                if (!empty(date) && !date.equals(Integer.parseInt(ymd[0]) + "-" + Integer.parseInt(ymd[1]))) continue;
                all += toInt(o.get("oiM"));
                data.add(m("prdN", o.get("prdtN"), "date", o.get("date"), "oiM", o.get("oiM"), "oi", o.get("oi")));
            }
            Calendar c = Calendar.getInstance();
            return ok("allM", all, "date", empty(date) ? c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) : date, "data", data);
        }
        if ("pmd".equals(d)) return ok("info", m("title", "首充双倍，更多福利尽在游戏内活动页"));
        if ("extLogin".equals(d)) return fail("暂不支持该登录方式");
        return fail("未知的请求: " + d);
    }

    private Object pay(String op, Map<String, String> p) {
        if ("get_oi".equals(op)) {
            Account a = userOf(p);
            String uname = a != null ? a.uname : p.get("urN");
            if (requireRealName && (uname == null || !realNames.containsKey(uname)))
                return m("ret", 100002, "msg", "根据国家规定，充值前需完成实名认证", "info", smInfo());
            String oi = "TD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
            Map<String, String> o = new LinkedHashMap<String, String>(p);
            o.remove("_path");
            o.put("oi", oi);
            o.put("uname", uname);
            o.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.put("paid", "0");
            orders.put(oi, o);
            return ok("info", m("oi", oi, "ntfUrl", baseUrl() + "/api/notify",
                    "discount", m("has_discount", 0, "discount_label", "", "after_discount_money", "" + toInt(p.get("oiM"))), "is_sm_pop", 0));
        }
        if ("Payquery".equals(op)) {
            Map<String, String> o = orders.get(p.get("oi"));
            return ok("info", m("success", o != null && "1".equals(o.get("paid")) ? "1" : "0"));
        }
        if (PAY_DOS.contains(op)) {
            String oi = p.get("oi");
            Map<String, String> o = orders.get(oi);
            if (o == null) return fail("订单不存在");
            o.put("pay_do", op);
            String mll = "AliAppOfficial".equals(op)
                    ? "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + oi + "&total_amount=" + o.get("oiM") + "&subject=" + o.get("prdtN")
                    : baseUrl() + "/pay/page?oi=" + oi + "&pay_do=" + op;
            return ok("info", m("mll", mll, "now", "0", "sU", baseUrl() + "/pay/page?oi=" + oi + "&state=done", "token_id", "tk" + oi, "oi", oi,
                    "appletAppId", "wxstandin", "appletId", "gh_standin", "appletTokenId", "tk" + oi));
        }
        return fail("未知的支付方式: " + op);
    }

    // ---------------------------------------------------------------- helpers: accounts, sessions, codes

    private Account create(String uname, String pwd, boolean generated) {
        Account a = new Account();
        a.uid = "" + nextUid++;
        a.uname = uname;
        a.pwd = pwd;
        a.generated = generated;
        accounts.put(uname, a);
        return a;
    }

    private Object login(Account a, Map<String, String> p) {
        device(p, a);
        Map<String, String> rn = realNames.get(a.uname);
        return ok("sessionId", newSession(a.uname).sid, "info", m("uid", a.uid, "uname", a.uname, "p", md5(a.pwd), "fcm", rn != null ? 1 : 0,
                "bindPhone", a.phone != null ? 1 : 0, "adult", rn != null ? toInt(rn.get("adult")) : 0, "ys_wz_0001", m("login", 0)));
    }

    private void device(Map<String, String> p, Account a) {
        String uuid = p.get("uuid");
        if (empty(uuid)) return;
        Set<String> names = devices.get(uuid);
        if (names == null) devices.put(uuid, names = new LinkedHashSet<String>());
        names.remove(a.uname);
        names.add(a.uname);
    }

    private boolean pwdOk(Account a, String pwd) {
        return pwd != null && (pwd.equals(a.pwd) || pwd.equalsIgnoreCase(md5(a.pwd)));
    }

    private Session newSession(String uname) {
        Session s = new Session();
        s.sid = randomText(26);
        s.uname = uname;
        sessions.put(s.sid, s);
        return s;
    }

    private Session session(Map<String, String> p) { return p.get("phpsessid") == null ? null : sessions.get(p.get("phpsessid")); }

    /** The user a request names: by name, by uid, then by its session. */
    private Account userOf(Map<String, String> p) {
        for (String k : new String[]{"uname", "urN", "user_name", "username"})
            if (p.get(k) != null && accounts.containsKey(p.get(k))) return accounts.get(p.get(k));
        for (String k : new String[]{"uid", "uri", "user_id", "userid"}) {
            Account a = byUid(p.get(k));
            if (a != null) return a;
        }
        Session s = session(p);
        return s == null || s.uname == null ? null : accounts.get(s.uname);
    }

    private String player(Map<String, String> p) {
        Account a = userOf(p);
        return a != null ? a.uname : p.get("user_name") != null ? p.get("user_name") : "guest";
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) if (a.uid.equals(uid)) return a;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone != null && phone.equals(a.phone)) return a;
        return null;
    }

    private String freeName(String prefix) {
        String n;
        do n = prefix + (100000 + rnd.nextInt(900000)); while (accounts.containsKey(n) || proposedNames.contains(n));
        return n;
    }

    private String makeCode(String key) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(key, code);
        lastCode = code;
        System.out.println("[code] " + key + " -> " + code);
        return code;
    }

    private String randomText(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(rnd.nextInt(chars.length())));
        return sb.toString();
    }

    private Map<String, Object> smInfo() {
        return m("is_sm_pop", 1, "sm_message", "根据国家防沉迷规定，请先完成实名认证", "sm_buttons", new ArrayList<String>(SM_BUTTONS), "use_heart", 1);
    }

    static boolean validPhone(String phone) { return phone != null && phone.matches("1\\d{10}"); }

    /** Birth date of an 18-character ID number with a valid ISO 7064 MOD 11-2 check digit, else null. */
    static Date idBirth(String id) {
        if (id == null || !id.matches("\\d{17}[0-9xX]")) return null;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Date d = f.parse(id.substring(6, 14));
            return d.after(new Date()) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    private String decrypt(String b64) throws Exception {
        if (key == null) {
            byte[] der = Base64.getMimeDecoder().decode(new String(Files.readAllBytes(Paths.get(KEY_FILE)), UTF8).trim());
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        byte[] in = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += 128) out.write(c.doFinal(in, i, Math.min(128, in.length - i)));
        return new String(out.toByteArray(), UTF8);
    }

    // ---------------------------------------------------------------- helpers: HTTP, form, JSON

    private String page(String path, String query) {
        String title, text;
        if (path.equals("/html/xieyi.html")) { title = "用户协议"; text = "欢迎使用本游戏服务。注册或登录即表示您同意本协议。"; }
        else if (path.equals("/html/kf.html")) { title = "联系客服"; text = "客服电话 400-800-8888，QQ 123456789。"; }
        else if (path.startsWith("/html/notice")) {
            String id = path.replaceAll("\\D", "");
            title = "公告";
            text = "";
            for (String[] n : NOTICES) if (n[0].equals(id)) { title = n[2]; text = n[3]; }
        } else if (path.startsWith("/pay/")) { title = "支付"; text = "订单 " + (query == null ? "" : query) + " 待支付（测试环境）。"; }
        else { title = "页面"; text = path; }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A form body, k=v&k=v URL-encoded; later duplicates win. */
    static Map<String, String> parse(String body) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (body == null) return p;
        for (String part : body.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) p.put(decode(part.substring(0, i)), decode(part.substring(i + 1)));
        }
        return p;
    }

    /** URL-decodes a form key or value; a bad %xx leaves it as sent. */
    static String decode(String s) {
        if (s == null) return s;
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static int toInt(String s) {
        try { return (int) Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    static String cut(String s, int n) { return s == null || s.length() <= n ? s : s.substring(0, n) + "..."; }

    static List<String> list(String... a) { return new ArrayList<String>(Arrays.asList(a)); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, String> strMap(String... kv) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> r = m("ret", 1, "msg", "ok");
        r.putAll(m(kv));
        return r;
    }

    static Map<String, Object> fail(String msg) { return m("ret", 0, "msg", msg); }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        json(sb, o);
        return sb.toString();
    }

    private static void json(StringBuilder sb, Object o) {
        if (o == null) sb.append("null");
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object e : (Collection<?>) o) {
                if (!first) sb.append(',');
                first = false;
                json(sb, e);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else if (c == '\t') sb.append("\\t");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
