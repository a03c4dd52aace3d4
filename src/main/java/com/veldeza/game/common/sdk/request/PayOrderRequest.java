/*
 * Builds the order call for a payment. The common fields, plus user id, uuid, role, amount,
 * product, notify and callback fields and the app's package and name, are encrypted into p and
 * sent with ct=pay and ac=order. setUserId, setUuid and setPayInfo must be called before request.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.AppUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付下单请求
 */
public class PayOrderRequest extends BaseRequest {
    private String userId,uuid;
    private CommonPayInfoBean payInfo;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // User id and uuid come from this object's own fields, while role and product data
            // come from payInfo. A null payInfo throws at the next line, and the request ends with
            // code 405.
            jsonObject.put("user_id", getUserId());
            jsonObject.put("uuid", getUuid());
            jsonObject.put("server_id", payInfo.getServerID());
            jsonObject.put("server_name", payInfo.getServerName());
            jsonObject.put("role_id", payInfo.getRoleID());
            jsonObject.put("role_name", payInfo.getRoleName());
            jsonObject.put("amount", payInfo.getAmount());
            jsonObject.put("amount_type", payInfo.getAmountType());
            jsonObject.put("cp_product_id", payInfo.getCpProductID());
            jsonObject.put("product_name", payInfo.getProductName());
            jsonObject.put("product_desc", payInfo.getProductDesc());
            jsonObject.put("notify_url", payInfo.getNotifyUrl());
            jsonObject.put("callback_info", payInfo.getCallbackInfo());
            // App package and name are read from the running app through the context, not from
            // payInfo.
            jsonObject.put("app_package", AppUtils.getPackgeName(context));
            jsonObject.put("app_name", AppUtils.getAppName(context));
            String jbStr = jsonObject.toString();
            LogUtils.d("请求参数:" + jbStr);
            // A new map is made on each call, and its HashMap iteration order sets the order of
            // parameters in the query string built by buildUrl.
            Map<String, String> params = new HashMap<>();
            params.put("ct", "pay");
            params.put("ac", "order");
            params.put("ts", timestamp);
            params.put("p", AesUtils.encrypt(jbStr, aesKey));
            return params;
        } catch (Exception e) {
            // Any failure while building or encrypting yields null, which request turns into the
            // 405 callback.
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
