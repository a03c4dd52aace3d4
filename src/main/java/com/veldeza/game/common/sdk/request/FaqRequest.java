/*
 * Builds the query parameters for the FAQ request and turns them into a URL through buildFaqUrl.
 * buildParams adds the user ids and any non-empty role fields to the inherited common JSON, logs
 * it, and encrypts it with the inherited aesKey into "p". The map uses only "ct"="faq" plus the
 * timestamp, with no "ac" entry. buildFaqUrl runs buildParams and hands its result to the
 * inherited buildUrl.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaqRequest extends BaseRequest {
    private String userId;
    private String uuid;

    private CommonRoleBean role;

    /**
     * Returns null when any step throws; the exception is only logged.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject params = buildCommonParams(context);

            params.put("user_id", getUserId());
            params.put("uuid", getUuid());
            // Unlike the ad requests, each role field is checked on its own and skipped when null
            // or empty. For example, a role with serverId "" and roleId "7" adds only role_id.
            if (getRole() != null) {
                if (!TextUtils.isEmpty(getRole().getServerId())) {
                    params.put("server_id", getRole().getServerId());
                }
                if (!TextUtils.isEmpty(getRole().getServerName())) {
                    params.put("server_name", getRole().getServerName());
                }

                if (!TextUtils.isEmpty(getRole().getRoleId())) {
                    params.put("role_id", getRole().getRoleId());
                }
                if (!TextUtils.isEmpty(getRole().getRoleName())) {
                    params.put("role_name", getRole().getRoleName());
                }
            }
            String s = params.toString();
            LogUtils.d("请求参数:" + s);

            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("ct", "faq");
            urlParams.put("ts", timestamp);
            urlParams.put("p", AesUtils.encrypt(s, aesKey));

            return urlParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * The map passed to buildUrl is null when buildParams failed; it is handed on as is.
     */
    public String buildFaqUrl(Context context) {
        return buildUrl(context, buildParams(context));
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

    public CommonRoleBean getRole() {
        return role;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }
}
