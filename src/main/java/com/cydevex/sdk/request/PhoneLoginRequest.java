/*
 * Builds a phone-number login. buildParams adds the user, bind and verification-code fields to the
 * common device JSON, encrypts it with the key generated in that same call, and returns the query
 * map. BaseRequest's send methods then send that map with ct=user and ac=phoneLogin.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneLoginRequest extends BaseRequest {
    // 用户ID
    private String userId;
    // 用户唯一标识
    private String bindUid;
    // 绑定类型
    private String bindType;
    // 绑定账号
    private String bindUser;
    // 验证码
    private String code;
    // 签名
    private String codeSign;
    // 超时时间
    private String codeTimeout;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            // Called first because it refreshes timestamp and aesKey, which the ts and encrypt
            // lines below read.
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("user_id", getUserId());
            jsonObject.put("bind_uid", getBindUid());
            jsonObject.put("bind_type", getBindType());
            jsonObject.put("bind_user", getBindUser());
            // code, code_sign and code_timeout are sent as strings exactly as set through their
            // setters.
            jsonObject.put("code", getCode());
            jsonObject.put("code_sign", getCodeSign());
            jsonObject.put("code_timeout", getCodeTimeout());
            // The whole JSON, common fields included, travels only in encrypted form in p. ts
            // carries the value the key was derived from.
            String before = jsonObject.toString();
            Map<String, String> params = new HashMap<>();
            params.put("ct", "user");
            params.put("ac", "phoneLogin");
            params.put("ts", timestamp);
            String afterDes = AesUtils.encrypt(before, aesKey);
            params.put("p", afterDes);
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public String getUserId() {
        return userId;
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
