/*
 * Sends a gift code to the server. buildParams merges the common device fields with the gift code,
 * user id and uuid, and, when a role is set, the role's server and role fields. It then encrypts
 * the JSON with the session key and addresses it with ct=secret and ac=gift. The setters must be
 * called before request, because buildParams reads the fields at that moment.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 领取礼包请求
 */
public class GiftCodeRequest extends BaseRequest {
    private CommonRoleBean roleInfo;
    private String userId,uuid;
    private String giftCode;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("gift_code", getGiftCode());
            // Role fields are optional here: with no role set they are left out of the payload
            // instead of causing a failure.
            if (getRoleInfo()!=null) {
                jsonObject.put("server_id", getRoleInfo().getServerId());
                jsonObject.put("server_name", getRoleInfo().getServerName());
                jsonObject.put("role_id", getRoleInfo().getRoleId());
                jsonObject.put("role_name", getRoleInfo().getRoleName());
            }
            // org.json's put removes the key for a null value, so an unset user id or uuid is
            // simply absent from the payload.
            jsonObject.put("user_id", getUserId());
            jsonObject.put("uuid", getUuid());
            String jbStr = jsonObject.toString();
            LogUtils.d("请求参数:" + jbStr);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "secret");
            params.put("ac", "gift");
            params.put("ts", timestamp);
            // aesKey is the key initSession produced inside buildCommonParams above, and it is
            // paired with the ts value sent next to it.
            params.put("p", AesUtils.encrypt(jbStr, aesKey));
            return params;
        } catch (Exception e) {
            // Any exception, including one from encryption, ends in a null return, which request
            // reports as code 405.
            LogUtils.e(e);
            return null;
        }
    }

    public CommonRoleBean getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(CommonRoleBean roleInfo) {
        this.roleInfo = roleInfo;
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

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }
}
