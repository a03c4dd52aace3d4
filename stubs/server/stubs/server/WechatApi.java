// Stand-in for WeChat's sign-in web API (host api.weixin.qq.com, over TLS): sns/oauth2/access_token and sns/userinfo
// for the WeChat users that sign in here.
package stubs.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * WeChat issues an auth code to the user who confirms a sign-in ({@link #code}); the app trades it once, with the
 * app id and secret of the account stand-in's package_cfg, for an access token, and the token for the user's ids,
 * which are derived from the user. Anything else gets WeChat's errcode/errmsg.
 */
public class WechatApi implements StubServer.Api {
    public static final String HOST = "api.weixin.qq.com";

    /** auth code -> the user it was issued to, until it is used */
    private final Map<String, String> codes = new HashMap<>();
    /** access token -> its user */
    private final Map<String, String> tokens = new HashMap<>();
    private final Random random = new Random();

    /** WeChat's API on the stand-in server (it replaces the one before). */
    public static WechatApi start() throws Exception {
        WechatApi api = new WechatApi();
        StubServer.start().register(HOST, api);
        return api;
    }

    /** What WeChat hands the app when this user confirms the sign-in: a new auth code. */
    public synchronized String code(String user) {
        String code = Long.toHexString(random.nextLong());
        codes.put(code, user);
        return code;
    }

    /** The user's id across the apps of one developer. */
    public static String unionid(String user) {
        return "u" + StubServer.md5("union/" + user).substring(0, 27);
    }

    private static String openid(String appId, String user) {
        return "o" + StubServer.md5(appId + "/" + user).substring(0, 27);
    }

    @Override
    public synchronized StubServer.Reply handle(StubServer.Call call) throws Exception {
        Map<String, String> q = call.query;
        StubServer.Api account = StubServer.start().api(AccountApi.HOST);
        JSONObject cfg = account instanceof AccountApi ? ((AccountApi) account).packageCfg : new JSONObject();
        String appId = cfg.optString("WECHAT_APP_ID");
        switch (String.valueOf(call.path)) {
            case "/sns/oauth2/access_token": {
                if (!appId.equals(q.get("appid"))) {
                    return error(40013, "invalid appid");
                }
                if (!cfg.optString("WECHAT_APP_SECRET").equals(q.get("secret"))) {
                    return error(40125, "invalid appsecret");
                }
                String user = "authorization_code".equals(q.get("grant_type")) ? codes.remove(q.get("code")) : null;
                if (user == null) {
                    return error(40029, "invalid code");
                }
                String token = Long.toHexString(random.nextLong());
                tokens.put(token, user);
                // The reply states expires_in 7200, but in this stub a token never expires and no
                // refresh_token is given, unlike WeChat, whose token lapses after two hours.
                return StubServer.Reply.json(new JSONObject().put("access_token", token).put("expires_in", 7200)
                        .put("openid", openid(appId, user)).put("scope", "snsapi_userinfo").put("unionid", unionid(user)));
            }
            case "/sns/userinfo": {
                String user = tokens.get(q.get("access_token"));
                if (user == null || !openid(appId, user).equals(q.get("openid"))) {
                    return error(40001, "invalid credential, access_token is invalid");
                }
                return StubServer.Reply.json(new JSONObject().put("openid", openid(appId, user)).put("nickname", user)
                        .put("unionid", unionid(user)));
            }
            default:
                return StubServer.Reply.notFound();
        }
    }

    private static StubServer.Reply error(int code, String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("errcode", code).put("errmsg", msg));
    }
}
