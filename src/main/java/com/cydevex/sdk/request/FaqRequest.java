/*
 * Builds the FAQ request parameters and can also turn them into a URL through the inherited
 * buildUrl. The JSON body holds the common parameters, the user id and whichever role fields are
 * non-empty; it is encrypted with the inherited aesKey into p, while ct and ts stay plain.
 */
package com.cydevex.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.cydevex.sdk.entity.RoleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取FAQ常见问题
 */

public class FaqRequest extends BaseRequest {

    private String userId;
    private RoleBean role;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("user_id", getUserId());
            // Role is optional; each of its four fields is added only when non-empty, so a role
            // with a blank server name sends just the other three.
            if (getRole() != null) {
                if (!TextUtils.isEmpty(getRole().getServerId())) {
                    jsonObject.put("server_id", getRole().getServerId());
                }
                if (!TextUtils.isEmpty(getRole().getServerName())) {
                    jsonObject.put("server_name", getRole().getServerName());
                }
                if (!TextUtils.isEmpty(getRole().getRoleId())) {
                    jsonObject.put("role_id", getRole().getRoleId());
                }
                if (!TextUtils.isEmpty(getRole().getRoleName())) {
                    jsonObject.put("role_name", getRole().getRoleName());
                }
            }

            String p = jsonObject.toString();
            LogUtils.d("请求参数:" + p);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "faq");
            params.put("ts", timestamp);
            params.put("p", AesUtils.encrypt(p, aesKey));
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * The parameter map is rebuilt on every call; when building fails, buildUrl receives null.
     */
    public String getFaqUrl(Context context) {
        return buildUrl(context, buildParams(context));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RoleBean getRole() {
        return role;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

}
