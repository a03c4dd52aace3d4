// Stand-in for the account server (host apidemo.sdk.example): answers the ct/ac pairs of com.cydevex.sdk.request.* from its in-memory state.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Users, sent phone codes, gift codes and log entries live in memory. A test chooses what init sends through the
 * public settings and fills the gift, tweet and more-games lists it means to page through. Pages and images the
 * replies point to are served from the same host: {@code ?page=<name>}, {@code ?image=<name>}.
 */
public class AccountApi implements StubServer.Api {
    public static final String HOST = "apidemo.sdk.example";
    public static final String BASE = "http://" + HOST + ":" + StubServer.PORT + "/";
    public static final String BIND_PHONE = "3";

    // ---- what init sends (a test may change any of these) ----
    public int isOnline = 1;
    public int visitor = 1;
    /** one_menu_cfg: {id, name, img} (1 settings, 2 gift, 3 hotspot, 4 more games) */
    public JSONArray tabs = new JSONArray();
    /** two_menu_cfg: {id, name, img} */
    public JSONArray settings = new JSONArray();
    /** bind_cfg and share_cfg: {id, name, img} */
    public JSONArray bindCfg = new JSONArray();
    public JSONArray shareCfg = new JSONArray();
    public JSONObject packageCfg = new JSONObject();
    /** {} = no ad; see {@link #setAd} */
    public JSONObject adCfg = new JSONObject();
    /** {} = no notice; see {@link #setNotice} */
    public JSONObject notice = new JSONObject();
    /** the real-name tips of user/login: remind_status and real_name_cfg */
    public int remindStatus = 0;
    public JSONObject realNameCfg = new JSONObject();
    /** the share reply: content_type (1 image, 2 text, 3 webpage), image, title, content, url */
    public JSONObject share = new JSONObject();
    /** gift_package entries: {id, name, content, get_desc, price, start_time, end_time, left_count, total_count, status, get_end} */
    public JSONArray gifts = new JSONArray();
    /** tweet list entries {title, image, desc, url, date, child}, more_game banners and list entries {image, url, id, title} */
    public JSONArray tweets = new JSONArray();
    public JSONArray moreGameBanners = new JSONArray();
    public JSONArray moreGames = new JSONArray();
    public int pageSize = 10;

    // ---- state ----
    /** user id -> {user_id, bind_type, bind_uid, bind_user, real_name_status} */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** phone -> the last code sent to it */
    private final Map<String, String> phoneCodes = new LinkedHashMap<>();
    /** gift code -> "giftId/userId" it was handed out for */
    private final Map<String, String> giftCodes = new LinkedHashMap<>();
    private final AtomicInteger counter = new AtomicInteger(20000);
    private final Random random = new Random();
    /** every call received, as "ct/ac" */
    public final List<String> calls = new ArrayList<>();
    /** the payloads of log/share, log/evaluate and log/try_play, in order */
    public final List<JSONObject> logs = new ArrayList<>();

    public AccountApi() {
        try {
            tabs.put(menu(1, "设置")).put(menu(2, "礼包")).put(menu(3, "热点")).put(menu(4, "更多游戏"));
            settings.put(menu(1, "账号管理")).put(menu(2, "评价我们")).put(menu(3, "分享")).put(menu(4, "实名认证"))
                    .put(menu(5, "游戏须知")).put(menu(6, "礼包兑换")).put(menu(7, "TapTap"));
            bindCfg.put(menu(1, "QQ")).put(menu(2, "微信")).put(menu(3, "手机"));
            shareCfg.put(menu(1, "微信好友")).put(menu(2, "朋友圈")).put(menu(3, "QQ")).put(menu(4, "微博"));
            packageCfg.put("QQ_APP_ID", "1000001").put("WECHAT_APP_ID", "wx0000000000000001")
                    .put("WECHAT_APP_SECRET", "secret").put("WEIBO_APP_KEY", "2000001")
                    .put("WEIBO_REDIRECT_URL", BASE + "?page=weibo").put("WEIBO_SCOPE", "all");
            realNameCfg.put("title", "实名认证").put("content", "根据规定，游戏账号需要实名认证。")
                    .put("btn_confirm", "去认证").put("btn_cancel", "以后再说");
            share.put("content_type", 3).put("image", BASE + "?image=share").put("title", "<b>来玩游戏</b>")
                    .put("content", "<p>一起来玩</p>").put("url", BASE + "?page=share");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh account server on the stand-in server (it replaces the one before). */
    public static AccountApi start() throws Exception {
        AccountApi api = new AccountApi();
        StubServer.start().register(HOST, api);
        return api;
    }

    public static JSONObject menu(int id, String name) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("img", "");
    }

    public synchronized void setAd(String url) throws Exception {
        adCfg = new JSONObject().put("url", url).put("image", BASE + "?image=ad").put("second", "5").put("jump", 1);
    }

    public synchronized void setNotice(String title, String html) throws Exception {
        notice = new JSONObject().put("title", title).put("content", html).put("image", BASE + "?image=notice")
                .put("url", BASE + "?page=notice").put("url_type", "1");
    }

    /** The user the server keeps under this id, or null. */
    public synchronized JSONObject user(String userId) throws Exception {
        JSONObject u = users.get(userId);
        return u == null ? null : new JSONObject(u.toString());
    }

    /** The code last sent to this phone (what the player reads in the text message), or null. */
    public synchronized String codeSentTo(String phone) {
        return phoneCodes.get(phone);
    }

    @Override
    public synchronized StubServer.Reply handle(StubServer.Call call) throws Exception {
        Map<String, String> q = call.query;
        if (q.containsKey("image")) {
            return new StubServer.Reply(200, "image/png", FusionApi.png(q.get("image").hashCode() & 0xffffff));
        }
        if (q.containsKey("page")) {
            return StubServer.Reply.html("<html><body><h1>" + esc(q.get("page")) + "</h1></body></html>");
        }
        if (call.ct == null) {
            return StubServer.Reply.notFound();
        }
        String route = call.route();
        calls.add(route);
        JSONObject p = call.p;
        String ts = call.ts;
        switch (route) {
            case "init":
                return StubServer.data(init(), ts);
            case "user/login":
                return login(p, ts);
            case "user/change": {
                String type = p.optString("bind_type");
                String uid = p.optString("bind_uid");
                if (type.isEmpty() || uid.isEmpty()) {
                    return StubServer.error("1", "缺少绑定账号");
                }
                if (BIND_PHONE.equals(type) && !codeMatches(p)) {
                    return StubServer.error("2", "验证码错误");
                }
                JSONObject u = findBound(type, uid);
                if (u == null) {
                    u = newUser(type, uid, p.optString("bind_user"));
                }
                return StubServer.data(withTips(u), ts);
            }
            case "user/bind": {
                JSONObject u = users.get(p.optString("user_id"));
                String type = p.optString("bind_type");
                String uid = p.optString("bind_uid");
                if (u == null || type.isEmpty() || uid.isEmpty()) {
                    return StubServer.error("1", "缺少用户或绑定账号");
                }
                if (BIND_PHONE.equals(type) && !codeMatches(p)) {
                    return StubServer.error("2", "验证码错误");
                }
                JSONObject other = findBound(type, uid);
                if (other != null && other != u) {
                    return StubServer.error("3", "该账号已绑定其他用户");
                }
                u.put("bind_type", type).put("bind_uid", uid).put("bind_user", p.optString("bind_user"));
                return StubServer.data(withTips(u), ts);
            }
            case "user/unbind": {
                JSONObject u = users.get(p.optString("user_id"));
                if (u == null) {
                    return StubServer.error("1", "用户不存在");
                }
                if (BIND_PHONE.equals(u.optString("bind_type")) && !codeMatches(p)) {
                    return StubServer.error("2", "验证码错误");
                }
                boolean bound = !u.optString("bind_type").isEmpty()
                        && u.optString("bind_type").equals(p.optString("bind_type"))
                        && u.optString("bind_uid").equals(p.optString("bind_uid"));
                if (bound) {
                    u.put("bind_type", "").put("bind_uid", "").put("bind_user", "");
                }
                return StubServer.data(new JSONObject().put("user_id", u.getString("user_id")).put("unbind", bound ? 1 : 0), ts);
            }
            case "send_code": {
                String phone = p.optString("phone");
                if (!phone.matches("1\\d{10}")) {
                    return StubServer.error("1", "手机号码格式错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                phoneCodes.put(phone, code);
                String timeout = String.valueOf(System.currentTimeMillis() / 1000 + 300);
                return StubServer.data(new JSONObject().put("phone", phone).put("code_timeout", timeout)
                        .put("code_sign", StubServer.md5(phone + code + timeout)), ts);
            }
            case "user/phoneLogin": {
                String phone = p.optString("bind_uid");
                if (!codeMatches(p)) {
                    return StubServer.error("2", "验证码错误");
                }
                JSONObject u = findBound(BIND_PHONE, phone);
                if (u == null) {
                    u = newUser(BIND_PHONE, phone, p.optString("bind_user", phone));
                }
                return StubServer.data(withTips(u), ts);
            }
            case "share":
                return StubServer.data(share, ts);
            case "log/share":
            case "log/evaluate":
            case "log/try_play":
                logs.add(new JSONObject(p.toString()).put("route", route));
                return StubServer.msg("ok");
            case "gift":
                return StubServer.data(new JSONObject().put("gift_package", gifts), ts);
            case "gift/receive":
                return receiveGift(p, ts);
            case "secret/gift": {
                String owner = giftCodes.get(p.optString("gift_code"));
                if (owner == null || !owner.endsWith("/" + p.optString("user_id"))) {
                    return StubServer.error("1", "礼包码无效");
                }
                giftCodes.remove(p.optString("gift_code"));
                return StubServer.data(new JSONObject().put("gift_code", p.optString("gift_code")).put("status", 1), ts);
            }
            case "tweet":
                return StubServer.data(page(tweets, p.optInt("page", 1)), ts);
            case "more_game": {
                int page = p.optInt("page", 1);
                return StubServer.data(page(moreGames, page).put("banner", page == 1 ? moreGameBanners : new JSONArray()), ts);
            }
            case "faq":
                return StubServer.Reply.html("<html><body><h1>常见问题</h1><p>user " + esc(p.optString("user_id"))
                        + " / role " + esc(p.optString("role_name")) + " @ " + esc(p.optString("server_name"))
                        + "</p></body></html>");
            case "wap":
                return wapPage(p);
            default:
                return StubServer.error("404", "unknown request " + route);
        }
    }

    /** The orders a test has marked paid (rh_order_id); every other order stays unpaid. */
    private final java.util.Set<String> paidOrders = new java.util.HashSet<>();

    public synchronized void markPaid(String rhOrderId) {
        paidOrders.add(rhOrderId);
    }

    /** The pay page: the order, and its state reported to the app through JsToNative.payResult (1 paid). */
    private StubServer.Reply wapPage(JSONObject p) {
        boolean paid = paidOrders.contains(p.optString("rh_order_id"));
        return StubServer.Reply.html("<html><body><h1>支付中心</h1><p>" + esc(p.optString("product_name"))
                + " " + esc(p.optString("amount")) + " " + esc(p.optString("amount_type"))
                + "</p><p>order " + esc(p.optString("rh_order_id")) + "</p><p>" + (paid ? "已支付" : "未支付")
                + "</p><script>JsToNative.payResult(" + (paid ? 1 : 0) + ")</script></body></html>");
    }

    private JSONObject init() throws Exception {
        return new JSONObject().put("is_online", isOnline).put("init_notice_cfg", notice).put("one_menu_cfg", tabs)
                .put("two_menu_cfg", settings).put("package_cfg", packageCfg).put("ad_cfg", adCfg)
                .put("bind_cfg", bindCfg).put("share_cfg", shareCfg)
                .put("evaluate_url", BASE + "?page=evaluate").put("player_notes_url", BASE + "?page=notes")
                .put("realname_url", BASE + "?page=realname").put("visitor", visitor);
    }

    /**
     * Bind ids log in the user bound to them (a new one the first time, or the unbound user of user_id); without
     * them the known user_id logs in, a new visitor is made when visitors are allowed, and otherwise "1000": there is
     * nothing to log in with.
     */
    private StubServer.Reply login(JSONObject p, String ts) throws Exception {
        String userId = p.optString("user_id");
        String type = p.optString("bind_type");
        String uid = p.optString("bind_uid");
        JSONObject u;
        if (!type.isEmpty() && !uid.isEmpty()) {
            u = findBound(type, uid);
            if (u == null) {
                JSONObject known = users.get(userId);
                if (known != null && known.optString("bind_type").isEmpty()) {
                    u = known.put("bind_type", type).put("bind_uid", uid).put("bind_user", p.optString("bind_user"));
                } else {
                    u = newUser(type, uid, p.optString("bind_user"));
                }
            }
        } else if (users.containsKey(userId)) {
            u = users.get(userId);
        } else if ("0".equals(userId) && (visitor == 1 || isOnline == 0)) {
            u = newUser("", "", "");
        } else {
            return StubServer.error("1000", "请先登录");
        }
        return StubServer.data(withTips(u), ts);
    }

    private StubServer.Reply receiveGift(JSONObject p, String ts) throws Exception {
        String userId = p.optString("user_id");
        if (!users.containsKey(userId)) {
            return StubServer.error("1", "用户不存在");
        }
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            if (g.optInt("id") == p.optInt("gift_id")) {
                for (Map.Entry<String, String> e : giftCodes.entrySet()) {
                    if (e.getValue().equals(g.optInt("id") + "/" + userId)) {
                        return StubServer.data(new JSONObject().put("gift_code", e.getKey()), ts);
                    }
                }
                if (g.optInt("left_count") <= 0) {
                    return StubServer.error("2", "礼包已领完");
                }
                g.put("left_count", g.optInt("left_count") - 1);
                String code = Long.toHexString(random.nextLong() & 0xffffffffffL).toUpperCase();
                giftCodes.put(code, g.optInt("id") + "/" + userId);
                // one code on both servers: the fusion server's secret/gift redeems it for the game as well
                StubServer.Api fusion = StubServer.start().api(FusionApi.HOST);
                if (fusion instanceof FusionApi) {
                    ((FusionApi) fusion).addGiftCode(code, g.optString("content"));
                }
                return StubServer.data(new JSONObject().put("gift_code", code), ts);
            }
        }
        return StubServer.error("3", "礼包不存在");
    }

    private JSONObject page(JSONArray all, int page) throws Exception {
        int totalPage = Math.max(1, (all.length() + pageSize - 1) / pageSize);
        page = Math.min(Math.max(page, 1), totalPage);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.length(), page * pageSize); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("page", page).put("totalPage", totalPage).put("list", list);
    }

    private boolean codeMatches(JSONObject p) {
        String phone = p.optString("bind_uid");
        String code = phoneCodes.get(phone);
        if (code == null || !code.equals(p.optString("code"))) {
            return false;
        }
        String timeout = p.optString("code_timeout");
        return StubServer.md5(phone + code + timeout).equals(p.optString("code_sign"))
                && timeout.matches("\\d+") && Long.parseLong(timeout) >= System.currentTimeMillis() / 1000;
    }

    private JSONObject findBound(String type, String uid) {
        for (JSONObject u : users.values()) {
            if (u.optString("bind_type").equals(type) && u.optString("bind_uid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject newUser(String type, String uid, String name) throws Exception {
        String id = String.valueOf(counter.incrementAndGet());
        JSONObject u = new JSONObject().put("user_id", id).put("bind_type", type).put("bind_uid", uid)
                .put("bind_user", name).put("real_name_status", 0);
        users.put(id, u);
        return u;
    }

    private JSONObject withTips(JSONObject u) throws Exception {
        return new JSONObject(u.toString()).put("remind_status", remindStatus).put("real_name_cfg", realNameCfg);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
