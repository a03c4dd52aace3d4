/*
 * Builds the bound-account login request: the user id and the three bind fields are added to the
 * common JSON parameters, serialized, encrypted with AesUtils and the inherited aesKey into p, and
 * sent with plain ct, ac and ts values.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定账号登录
 */

public class UserBindRequest extends BaseRequest {

    private String bindUid;
    private String bindType;
    private String bindUser;
    private String userId;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // Each null field is dropped by org.json's put, so unset bind values simply do not
            // appear in the encrypted body.
            jsonObject.put("user_id", getUserId());
            jsonObject.put("bind_uid", getBindUid());
            jsonObject.put("bind_type", getBindType());
            jsonObject.put("bind_user", getBindUser());

            String p = jsonObject.toString();
            LogUtils.d("请求参数:" + p);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "user");
            params.put("ac", "login");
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

}
