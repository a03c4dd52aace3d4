// Stand-in for the fusion server (host api-demo.example): answers the 21 ct/ac pairs of sdk.request.* from its in-memory state.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Users, orders, codes, roles and ad reports live in memory. A test chooses what init sends through the public
 * settings, marks an order paid with {@link #markPaid}, and adds the codes it means to redeem. Pages and files the
 * replies point to are served from the same host: {@code ?page=ad&scene=<id>}, {@code ?file=update.apk},
 * {@code ?image=<name>}.
 */
public class FusionApi implements StubServer.Api {
    public static final String HOST = "api-demo.example";
    public static final String BASE = "http://" + HOST + ":" + StubServer.PORT + "/";
    /** The key the server signs its orders with and hands out as the channel's pay key (huawei, lenovo single-player). */
    public static final String PAY_KEY = "stand-in-pay-key";

    // ---- what init sends (a test may change any of these) ----
    public int isOnline = 1;
    public int adStatus = 0;
    public int adConfigId = 0;
    public int expand = 0;
    /** scene_cfg: {cp_scene_id, scene_id, ad_type, ad_url, ad_click_url, orientation} */
    public JSONArray scenes = new JSONArray();
    public List<Integer> payCallbackTimes = new ArrayList<>(Arrays.asList(1, 1, 1));
    public JSONObject packageCfg = new JSONObject();
    public JSONObject adCfg = new JSONObject();
    /** {} = no notice; see {@link #setNotice} */
    public JSONObject notice = new JSONObject();
    /** {} = no update; see {@link #setUpdate} */
    public JSONObject update = new JSONObject();
    /** a fixed "ext" for pay/order replies; null = the ext built for the order and the request's channel (see {@link #ext}) */
    public JSONObject orderExt;
    /** the bytes served as ?file=update.apk */
    public byte[] updateFile = new byte[0];

    // ---- state ----
    private final Map<String, String> uuids = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    /** secret code -> order id it delivers, until secret_notify takes the delivery; redeemed: the codes secret/secret paid out */
    private final Map<String, String> secretCodes = new LinkedHashMap<>();
    private final Set<String> redeemed = new HashSet<>();
    /** gift code -> gift content */
    private final Map<String, String> giftCodes = new LinkedHashMap<>();
    private final Set<String> giftsTaken = new HashSet<>();
    /** role key (uuid/server/role) -> last role payload */
    private final Map<String, JSONObject> roles = new LinkedHashMap<>();
    /** every call received, as "ct/ac" */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** every ad report received, as "ac:scene_id" */
    public final List<String> adReports = new CopyOnWriteArrayList<>();
    private final AtomicInteger counter = new AtomicInteger(1000);

    /** Starts the shared server and answers for api-demo.example with a fresh state. */
    public static FusionApi start() throws Exception {
        FusionApi api = new FusionApi();
        StubServer.start().register(HOST, api);
        return api;
    }

    public FusionApi addScene(String sceneId, String cpSceneId, String adType) throws Exception {
        scenes.put(new JSONObject().put("scene_id", sceneId).put("cp_scene_id", cpSceneId).put("ad_type", adType)
                .put("ad_url", BASE + "?page=ad&scene=" + sceneId).put("ad_click_url", BASE + "?page=click&scene=" + sceneId)
                .put("orientation", 0));
        return this;
    }

    public FusionApi setNotice(String title, String html) throws Exception {
        notice = new JSONObject().put("title", title).put("content", html).put("image", BASE + "?image=notice")
                .put("url", BASE + "?page=notice").put("url_type", "1");
        return this;
    }

    /** An update whose file is `file`; `sign` is the MD5 the reply announces (pass null for the file's real MD5). */
    public FusionApi setUpdate(int isUpdate, byte[] file, String sign) throws Exception {
        updateFile = file;
        update = new JSONObject().put("title", "新版本").put("content", "修复问题").put("url", BASE + "?file=update.apk")
                .put("sign", sign == null ? md5(file) : sign).put("is_update", isUpdate);
        return this;
    }

    public synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    public synchronized void addSecretCode(String code, String orderId) {
        secretCodes.put(code, orderId);
    }

    public synchronized void addGiftCode(String code, String content) {
        giftCodes.put(code, content);
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    public synchronized JSONObject role(String uuid, String serverId, String roleId) {
        return roles.get(uuid + "/" + serverId + "/" + roleId);
    }

    @Override
    public synchronized StubServer.Reply handle(StubServer.Call call) throws Exception {
        Map<String, String> q = call.query;
        if (q.containsKey("file")) {
            return "update.apk".equals(q.get("file"))
                    ? new StubServer.Reply(200, "application/vnd.android.package-archive", updateFile) : StubServer.Reply.notFound();
        }
        if (q.containsKey("image")) {
            return new StubServer.Reply(200, "image/png", png(q.get("image").hashCode() & 0xffffff));
        }
        if (q.containsKey("page")) {
            return page(q.get("page"), q.get("scene"));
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
            case "user/login": {
                String userId = p.optString("user_id");
                if (userId.isEmpty()) {
                    return StubServer.error("1", "缺少用户id");
                }
                // 360 and lenovo send a random user_id: the player is in their token, or the device for lenovo's guest
                String channel = p.optString("channel_name");
                String player = channel.equals("360") || channel.equals("lenovo") && isOnline != 0 ? channel + ":" + p.optString("token")
                        : channel.equals("lenovo") ? "lenovo:" + p.optString("device") : userId;
                String uuid = uuids.get(player);
                if (uuid == null) {
                    uuid = String.valueOf(counter.incrementAndGet());
                    uuids.put(player, uuid);
                }
                return StubServer.data(new JSONObject().put("uuid", uuid).put("user_id", userId), ts);
            }
            case "faq":
                return StubServer.Reply.html("<html><body><h1>客服中心</h1><p>user " + esc(p.optString("user_id"))
                        + " / role " + esc(p.optString("role_name")) + " @ " + esc(p.optString("server_name"))
                        + "</p></body></html>");
            case "pay/order":
                return order(p, ts);
            case "pay/pay_check":
            case "pay/qq_notify": {
                JSONObject order = orders.get(p.optString("order_id"));
                if (order == null) {
                    return StubServer.error("2", "订单不存在");
                }
                if (route.equals("pay/qq_notify")) {
                    return StubServer.data(new JSONObject().put("is_online", isOnline).put("order_id", order.getString("order_id")), ts);
                }
                if (!paid.contains(order.getString("order_id"))) {
                    return StubServer.error("1", "订单未支付");
                }
                return StubServer.data(new JSONObject().put("order_id", order.getString("order_id"))
                        .put("cp_product_id", order.optString("cp_product_id")).put("amount", order.optString("amount"))
                        .put("callback_info", order.optString("callback_info")), ts);
            }
            case "pay/pay_history": {
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.optString("uuid").equals(p.optString("uuid"))) {
                        list.put(new JSONObject(o.toString()).put("status", paid.contains(o.getString("order_id")) ? 1 : 0));
                    }
                }
                return StubServer.data(list, ts);
            }
            case "pay/rebate": {
                double total = 0;
                for (JSONObject o : orders.values()) {
                    if (o.optString("uuid").equals(p.optString("uuid")) && o.optString("role_id").equals(p.optString("role_id"))
                            && paid.contains(o.getString("order_id"))) {
                        total += o.optDouble("amount", 0);
                    }
                }
                return StubServer.data(new JSONObject().put("role_id", p.optString("role_id")).put("paid_amount", total), ts);
            }
            case "secret/secret": {
                String orderId = secretCodes.get(p.optString("secret_code"));
                if (orderId == null || orders.get(orderId) == null) {
                    return StubServer.error("1", "密令错误");
                }
                if (!redeemed.add(p.optString("secret_code"))) {
                    return StubServer.error("2", "密令已使用");
                }
                return StubServer.data(orders.get(orderId), ts);
            }
            case "secret/secret_notify": {
                String code = p.optString("secret_code");
                if (!secretCodes.containsKey(code) || !secretCodes.get(code).equals(p.optString("order_id"))) {
                    return StubServer.error("1", "密令错误");
                }
                secretCodes.remove(code);
                paid.add(p.optString("order_id"));
                return StubServer.data(new JSONObject().put("order_id", p.optString("order_id")), ts);
            }
            case "secret/gift": {
                String code = p.optString("gift_code");
                String content = giftCodes.get(code);
                if (content == null) {
                    return StubServer.error("1", "礼包码错误");
                }
                if (!giftsTaken.add(p.optString("uuid") + "/" + code)) {
                    return StubServer.error("2", "礼包已领取");
                }
                return StubServer.data(new JSONObject().put("gift_code", code).put("content", content), ts);
            }
            case "role/add":
            case "role/login":
            case "role/upgrade": {
                String key = p.optString("uuid") + "/" + p.optString("server_id") + "/" + p.optString("role_id");
                JSONObject old = roles.get(key);
                String regTime = old == null ? String.valueOf(System.currentTimeMillis() / 1000) : old.getString("reg_time");
                roles.put(key, new JSONObject(p.toString()).put("reg_time", regTime));
                return StubServer.data(new JSONObject().put("role_id", p.optString("role_id")).put("reg_time", regTime), ts);
            }
            case "ad/ad_show":
            case "ad/ad_get":
            case "ad/ad_watch":
            case "ad/ad_click":
            case "ad/ad_success":
            case "ad/ad_close":
            case "ad/ad_reward": {
                if (p.optString("scene_id").isEmpty()) {
                    return StubServer.error("1", "缺少广告场景");
                }
                adReports.add(call.ac + ":" + p.optString("scene_id"));
                return StubServer.data(new JSONObject().put("scene_id", p.optString("scene_id")), ts);
            }
            default:
                return StubServer.error("404", "unknown ct/ac " + route);
        }
    }

    private JSONObject init() throws Exception {
        JSONObject d = new JSONObject();
        d.put("package_cfg", packageCfg);
        d.put("init_notice_cfg", notice);
        d.put("ad_status", adStatus);
        d.put("expand", expand);
        d.put("ad_config_id", adConfigId);
        d.put("ad_cfg", adCfg);
        d.put("scene_cfg", scenes);
        d.put("pay_callback_rule", new JSONObject().put("times", new JSONArray(payCallbackTimes)));
        d.put("is_online", isOnline);
        d.put("update_cfg", update);
        return d;
    }

    private StubServer.Reply order(JSONObject p, String ts) throws Exception {
        if (p.optString("uuid").isEmpty() || p.optString("amount").isEmpty()) {
            return StubServer.error("1", "订单参数错误");
        }
        String orderId = "F" + counter.incrementAndGet();
        JSONObject o = new JSONObject();
        o.put("order_id", orderId);
        for (String k : new String[]{"user_id", "uuid", "cp_product_id", "product_name", "product_desc", "amount",
                "amount_type", "callback_info", "role_id", "role_name", "server_id", "server_name"}) {
            o.put(k, p.optString(k));
        }
        o.put("product_id", p.optString("cp_product_id"));
        o.put("sdk_notify_url", BASE + "?page=notify&order=" + orderId);
        orders.put(orderId, o);
        return StubServer.data(new JSONObject(o.toString()).put("ext", orderExt != null ? orderExt : ext(p.optString("channel_name"), o)), ts);
    }

    /** The ext a configured server adds for the channel the request names (channel_name): each key its plug-in reads, from the order. */
    private JSONObject ext(String channel, JSONObject o) throws Exception {
        String id = o.getString("order_id"), amount = o.getString("amount"), name = o.getString("product_name");
        String info = o.getString("callback_info"), notifyUrl = o.getString("sdk_notify_url");
        String appId = packageCfg == null ? "" : packageCfg.optString("app_id");
        String sign = md5((id + amount + PAY_KEY).getBytes(StandardCharsets.UTF_8));
        JSONObject e = new JSONObject();
        switch (channel) {
            case "vivo":
                return e.put("vivoSignature", sign).put("vivoOrder", "V" + id);
            case "uc":
                return e.put("notifyUrl", notifyUrl).put("cpOrderId", id).put("callbackInfo", info).put("amount", amount)
                        .put("productName", name);
            case "4399":
                return e.put("mark", id);
            case "bilibili":
                return e.put("verify_sign", sign);
            case "huawei":
                return e.put("verify_sign", sign).put("merchantName", HOST).put("merchantId", "M" + appId)
                        .put("sysReserved", info).put("pay_public_key", PAY_KEY);
            case "lenovo": // online (Lenovo SDK) and single-player (iapppay) keys
                return e.put("appid", appId).put("waresid", 1).put("notifyurl", notifyUrl).put("Exorderno", id)
                        .put("cporderid", id).put("appuserid", o.getString("uuid")).put("price", amount).put("cpprivateinfo", info)
                        .put("waresname", name).put("private_key", PAY_KEY).put("public_key", PAY_KEY);
            case "meizu": // online keys, which hold the single-player ones
                return e.put("app_id", appId).put("cp_order_id", id).put("uid", o.getString("user_id"))
                        .put("product_id", o.getString("cp_product_id")).put("product_subject", name)
                        .put("product_body", o.getString("product_desc")).put("product_unit", "个").put("buy_amount", 1)
                        .put("product_per_price", amount).put("total_price", amount).put("create_time", System.currentTimeMillis())
                        .put("pay_type", 0).put("user_info", info).put("sign", sign).put("sign_type", "md5");
            case "360":
                return e.put("token_id", "T" + id).put("order_token", sign).put("user_id", o.getString("user_id"))
                        .put("amount", amount).put("product_name", name).put("product_id", o.getString("cp_product_id"))
                        .put("app_uname", o.getString("role_name")).put("app_uid", o.getString("role_id")).put("app_order_id", id);
            case "baidu":
                return e.put("extend", info);
            default:
                return e;
        }
    }

    private StubServer.Reply page(String name, String scene) {
        if ("ad".equals(name)) {
            JSONObject s = null;
            for (int i = 0; i < scenes.length(); i++) {
                if (scenes.optJSONObject(i).optString("scene_id").equals(scene)) {
                    s = scenes.optJSONObject(i);
                }
            }
            if (s == null) {
                return StubServer.Reply.notFound();
            }
            String click = "{type:2,data:{ad_type:" + s.optInt("ad_type") + ",ad_click_url:'" + s.optString("ad_click_url") + "'}}";
            return StubServer.Reply.html("<html><body style='background:#263238;color:#fff'>"
                    + "<script>function send(o){JsToNative.adListener(JSON.stringify(o));}</script>"
                    + "<video id='video' width='100%' onended='send({type:1,data:{}})'></video>"
                    + "<p>广告 " + esc(scene) + "</p>"
                    + "<button onclick=\"send(" + click + ")\">查看详情</button>"
                    + "<button onclick=\"send({type:1,data:{}})\">播放完成</button>"
                    + "<button onclick=\"send({type:4,data:{}})\">关闭</button>"
                    + "<script>send({type:0,data:{}});</script></body></html>");
        }
        return StubServer.Reply.html("<html><body><h1>" + esc(name) + "</h1></body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            byte[] buf = new byte[4096];
            int n = def.deflate(buf);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", Arrays.copyOf(buf, n));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        java.nio.ByteBuffer len = java.nio.ByteBuffer.allocate(4).putInt(data.length);
        out.write(len.array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
