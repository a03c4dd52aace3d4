/*
 * Builds the payment history request. buildParams adds the user id, the uuid and, when payInfo was
 * set, the server and role values from that pay info to the inherited common JSON. It logs the
 * JSON and encrypts it with the inherited aesKey into "p", routed by "ct"="pay" and
 * "ac"="pay_history".
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayHistoryRequest extends BaseRequest {
    private String userId;
    private String uuid;
    /**
     * Write-only: it is set through setPayInfo and read only inside buildParams.
     */
    private CommonPayInfoBean payInfo;

    /**
     * Any exception is logged and a null map is returned.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject params = buildCommonParams(context);

            params.put("user_id", getUserId());
            params.put("uuid", getUuid());
            // With payInfo null, the server and role keys are left out and only the user id and
            // uuid are added to the common values.
            if (payInfo != null) {
                params.put("server_id", payInfo.getServerID());
                params.put("server_name", payInfo.getServerName());
                params.put("role_id", payInfo.getRoleID());
                params.put("role_name", payInfo.getRoleName());
            }

            String s = params.toString();
            LogUtils.d("请求参数:" + s);

            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("ct", "pay");
            urlParams.put("ac", "pay_history");
            urlParams.put("ts", timestamp);
            urlParams.put("p", AesUtils.encrypt(s, aesKey));

            return urlParams;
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

    public void setPayInfo(CommonPayInfoBean payInfo) {
        this.payInfo = payInfo;
    }
}
