/*
 * Sends an activation code. The common fields plus the code, user id and uuid are encrypted with
 * the session key and sent with ct=secret and ac=secret. Only plain string fields are read, so
 * nothing here depends on a bean being set.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激活码请求
 */
public class SecretCodeRequest extends BaseRequest {
    private String userId,uuid;
    private String secretCode;
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // org.json's put drops the key when the value is null, so an unset code, user id or
            // uuid is omitted from the payload.
            jsonObject.put("secret_code", getSecretCode());
            jsonObject.put("user_id",getUserId());
            jsonObject.put("uuid",getUuid());
            String jbStr = jsonObject.toString();
            LogUtils.d("请求参数:" + jbStr);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "secret");
            params.put("ac", "secret");
            params.put("ts", timestamp);
            // p is encrypted with the aesKey derived from the timestamp sent as ts in this same
            // map.
            params.put("p", AesUtils.encrypt(jbStr, aesKey));
            return params;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }
}
