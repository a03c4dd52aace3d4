/*
 * Builds the payment check call. The common fields, plus user, role, amount, order ids, product,
 * notify URL and callback data all read from one CommonPayValidateBean, are serialized, encrypted
 * with the session key and sent with ct=pay and ac=pay_check.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付校验请求
 */
public class PayCheckRequest extends BaseRequest {
    private CommonPayValidateBean validateInfo;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // The channel user id is sent as user_id and the common user id as uuid. validateInfo
            // must be set first: if it is null, this getter call throws, the catch returns null,
            // and request reports code 405 without contacting the server.
            jsonObject.put("user_id", validateInfo.getChannelUserId());
            jsonObject.put("uuid", validateInfo.getCommonUserId());
            jsonObject.put("server_id", validateInfo.getServerId());
            jsonObject.put("server_name", validateInfo.getServerName());
            jsonObject.put("role_id", validateInfo.getRoleId());
            jsonObject.put("role_name", validateInfo.getRoleName());
            jsonObject.put("amount", validateInfo.getAmount());
            jsonObject.put("amount_type", validateInfo.getAmountType());
            jsonObject.put("order_id", validateInfo.getOrderId());
            jsonObject.put("sdk_order_id", validateInfo.getSdkOrderId());
            jsonObject.put("cp_product_id", validateInfo.getCpProductId());
            jsonObject.put("notify_url", validateInfo.getNotifyUrl());
            jsonObject.put("callback_info", validateInfo.getCallbackInfo());
            String jbStr = jsonObject.toString();
            LogUtils.d("请求参数:" + jbStr);
            Map<String, String> params = new HashMap<String, String>();
            params.put("ct", "pay");
            params.put("ac", "pay_check");
            params.put("ts", timestamp);
            // ts and p must come from the same buildCommonParams call, because the key that
            // encrypted p was derived from that timestamp.
            params.put("p", AesUtils.encrypt(jbStr, aesKey));
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public void setValidateInfo(CommonPayValidateBean validateInfo) {
        this.validateInfo = validateInfo;
    }
}
