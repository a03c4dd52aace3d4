/*
 * Builds the login request. buildParams adds the user id, uuid, token, unicode id, app id, open
 * id, open key, login type and ext to the inherited common JSON. It logs a copy of that JSON with
 * the token and openkey removed, and encrypts the full JSON with the inherited aesKey into "p".
 * The map is routed with "ct"="user" and "ac"="login", beside the inherited timestamp. All values
 * come from the setters and are read when buildParams runs.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest extends BaseRequest {
    private String token;
    private String userId;
    private String uuid;

    private String unicodeId;
    private String appId;
    private String openId;
    private String openKey;
    private String loginType;
    private String ext;

    /**
     * Returns null when any step throws; the exception is logged rather than passed on.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject params = buildCommonParams(context);

            // A null value from any getter leaves its key out of the JSON, because Android's
            // JSONObject.put removes the mapping for null.
            params.put("user_id", getUserId());
            params.put("uuid", getUuid());
            params.put("token", getToken());
            params.put("unicode_id", getUnicodeId());
            params.put("appid", getAppId());
            params.put("openid", getOpenId());
            params.put("openkey", getOpenKey());
            params.put("login_type", getLoginType());
            params.put("ext", getExt());
            String s = params.toString();
            // token and open key are kept out of the log
            JSONObject logParams = new JSONObject(s);
            // Because logParams is parsed fresh from s, these removals change only the log copy.
            // The encrypted payload below still carries token and openkey.
            logParams.remove("token");
            logParams.remove("openkey");
            LogUtils.d("请求参数:" + logParams);

            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("ct", "user");
            urlParams.put("ac", "login");
            urlParams.put("ts", timestamp);
            // Built from s, the complete JSON, and not from the trimmed logParams.
            urlParams.put("p", AesUtils.encrypt(s, aesKey));

            return urlParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUnicodeId() {
        return unicodeId;
    }

    public void setUnicodeId(String unicodeId) {
        this.unicodeId = unicodeId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
