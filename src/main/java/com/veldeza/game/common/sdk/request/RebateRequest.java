/*
 * Builds the recharge rebate call. The common fields plus user id, uuid and the rebate bean's
 * server, role, notify URL and callback data are serialized, encrypted with the session key and
 * sent with ct=pay and ac=rebate. The setters must be called before request.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRebateBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值返利的请求
 */
public class RebateRequest extends BaseRequest {

    private String userId,uuid;
    private CommonRebateBean rebateInfo;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("user_id",getUserId());
            jsonObject.put("uuid",getUuid() );
            // getRebateInfo is read again for each field. Without a rebate bean, the first call
            // throws, and the catch turns it into a null map and a 405 callback.
            jsonObject.put("server_id", getRebateInfo().getServerId());
            jsonObject.put("server_name", getRebateInfo().getServerName());
            jsonObject.put("role_id", getRebateInfo().getRoleId());
            jsonObject.put("role_name", getRebateInfo().getRoleName());
            jsonObject.put("notify_url", getRebateInfo().getNotifyUrl());
            jsonObject.put("callback_info", getRebateInfo().getCallBackInfo());
            String jbStr = jsonObject.toString();
            LogUtils.d("请求参数:" + jbStr);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "pay");
            params.put("ac", "rebate");
            params.put("ts", timestamp);
            // Encrypts with the aesKey that buildCommonParams just derived from the timestamp sent
            // as ts.
            params.put("p", AesUtils.encrypt(jbStr, aesKey));
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public CommonRebateBean getRebateInfo() {
        return rebateInfo;
    }

    public void setRebateInfo(CommonRebateBean rebateInfo) {
        this.rebateInfo = rebateInfo;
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
