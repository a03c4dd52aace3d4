/*
 * Builds the parameter map for a bind-account call. buildCommonParams from BaseRequest supplies a
 * JSON object, and the account, bind and verification-code fields set through the setters are
 * added to it. The JSON text is then logged and AES-encrypted with the inherited aesKey. The map
 * returns that ciphertext under "p", together with the fixed values "ct"="user" and "ac"="bind"
 * and the inherited timestamp, so the setters must run before buildParams.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定用户请求
 */
public class BindUserRequest extends BaseRequest {

    //sdk账号id
    private String userId;
    //渠道用户编号
    private String bindUid;
    //绑定类型
    private String bindType;
    //绑定账号
    private String bindUser;
    //验证码
    private String code;
    //验证码签名
    private String codeSign;
    //验证码过期时间
    private String codeTimeout;

    /**
     * Any exception, including one from encryption, is logged and returns null instead of being
     * thrown, so callers must check for null before sending. With Android's org.json, putting a
     * null value removes the key, so a field that was never set is left out of the JSON rather
     * than sent as null.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {

        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("user_id", getUserId());
            jsonObject.put("bind_uid", getBindUid());
            jsonObject.put("bind_type", getBindType());
            jsonObject.put("bind_user", getBindUser());
            jsonObject.put("code", getCode());
            jsonObject.put("code_sign", getCodeSign());
            jsonObject.put("code_timeout", getCodeTimeout());

            String params = jsonObject.toString();
            LogUtils.d("请求参数:" + params);

            Map<String, String> p = new HashMap<>();
            p.put("ct", "user");
            p.put("ac", "bind");
            // "ts" takes timestamp from BaseRequest unchanged; this method does not compute it.
            p.put("ts", timestamp);
            // Only this ciphertext carries the account and code fields; "ct", "ac" and "ts" stay
            // readable in the map.
            p.put("p", AesUtils.encrypt(params, aesKey));

            return p;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBindUid() {
        return bindUid;
    }

    public void setBindUid(String bindUid) {
        this.bindUid = bindUid;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindUser() {
        return bindUser;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeSign() {
        return codeSign;
    }

    public void setCodeSign(String codeSign) {
        this.codeSign = codeSign;
    }

    public String getCodeTimeout() {
        return codeTimeout;
    }

    public void setCodeTimeout(String codeTimeout) {
        this.codeTimeout = codeTimeout;
    }
}
