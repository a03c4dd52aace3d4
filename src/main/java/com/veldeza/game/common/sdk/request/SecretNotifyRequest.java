/*
 * Builds the secret notify request. It sends the user id, uuid, order id and secret code inside
 * the inherited common JSON, encrypted with the inherited aesKey into "p" and routed by
 * "ct"="secret" and "ac"="secret_notify". The debug log receives a copy of the JSON without the
 * secret code. The values come from the setters and are read when buildParams runs.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecretNotifyRequest extends BaseRequest {
    private String orderId;
    private String secretCode;

    private String userId;
    private String uuid;

    /**
     * Returns null when any step throws, after logging the exception.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject params = buildCommonParams(context);

            params.put("user_id", getUserId());
            params.put("uuid", getUuid());
            // A null order id or secret code leaves that key out, as Android's JSONObject.put
            // removes null mappings.
            params.put("order_id", getOrderId());
            params.put("secret_code", getSecretCode());
            String s = params.toString();
            // the secret code is kept out of the log
            JSONObject logParams = new JSONObject(s);
            // Only the parsed log copy loses the key; s, which is encrypted below, still contains
            // secret_code.
            logParams.remove("secret_code");
            LogUtils.d("请求参数:" + logParams);

            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("ct", "secret");
            urlParams.put("ac", "secret_notify");
            urlParams.put("ts", timestamp);
            urlParams.put("p", AesUtils.encrypt(s, aesKey));

            return urlParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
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
}
