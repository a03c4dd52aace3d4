/*
 * Reports a share event. The user id and the integer status and type are added to the common JSON,
 * logged in plaintext, then encrypted into p with ct=log and ac=share for BaseRequest to send.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareLogRequest extends BaseRequest {
    // 用户ID
    private String userId;
    // 状态
    private int status;
    // 类型
    private int type;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("user_id", getUserId());
            // status and type are 0 when their setters were never called.
            jsonObject.put("status", getStatus());
            jsonObject.put("type", getType());
            String before = jsonObject.toString();
            // Logged before encryption, so the debug log holds the unencrypted device fields.
            LogUtils.d("请求参数:" + before);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "log");
            params.put("ac", "share");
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
