/*
 * Builds the phone verification-code request: phone, pos and user id are added to the common JSON
 * parameters, which are encrypted with the inherited aesKey into p beside plain ct and ts.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送手机验证码
 */

public class SendCodeRequest extends BaseRequest {

    private String phone;
    private String pos;

    private String userId;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // Any of these three left null is omitted from the JSON, since org.json's put removes
            // a key for a null value.
            jsonObject.put("phone", getPhone());
            jsonObject.put("pos", getPos());
            jsonObject.put("user_id", getUserId());

            String p = jsonObject.toString();
            LogUtils.d("请求参数:" + p);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "send_code");
            params.put("ts", timestamp);
            params.put("p", AesUtils.encrypt(p, aesKey));
            return params;
        } catch (JSONException e) {
            LogUtils.e(e);
            return null;
        }
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
