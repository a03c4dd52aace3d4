/*
 * Builds the request for the rating action: the common parameters plus the user id are serialized
 * to JSON, encrypted with AesUtils and the inherited aesKey, and sent as p beside the plain ct, ac
 * and ts values.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评分
 */

public class EvaluateRequest extends BaseRequest {

    private String userId;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // If userId was never set, org.json removes the key for a null value, so no user_id is
            // sent.
            jsonObject.put("user_id", getUserId());

            String p = jsonObject.toString();
            LogUtils.d("请求参数:" + p);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "log");
            params.put("ac", "evaluate");
            params.put("ts", timestamp);
            params.put("p", AesUtils.encrypt(p, aesKey));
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

}
