/*
 * Builds a payment page URL. buildParams merges the order details from PayInfoBean with the user
 * id, app package and app name into the common JSON, then encrypts it into p with ct=wap.
 * getPayUrl turns that map into a full URL through buildUrl instead of sending it.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.AppUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.cydevex.sdk.entity.PayInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WapPayRequest extends BaseRequest {
    // userId
    private String userId;
    /**
     * Must be set through setPayInfo before buildParams runs, since every order field is read from
     * it.
     */
    private PayInfoBean payInfo;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("user_id", getUserId());
            // With payInfo unset, this line throws and the catch returns null. getPayUrl then
            // yields the bare host with no query.
            jsonObject.put("server_id", payInfo.getServerId());
            jsonObject.put("server_name", payInfo.getServerName());
            jsonObject.put("role_id", payInfo.getRoleId());
            jsonObject.put("role_name", payInfo.getRoleName());
            jsonObject.put("amount", payInfo.getAmount()); // 充值金额
            jsonObject.put("amount_type", payInfo.getAmountType()); // 货币类型
            jsonObject.put("product_id", payInfo.getProductId());
            jsonObject.put("product_name", payInfo.getProductName());
            jsonObject.put("rh_order_id", payInfo.getRhOrderId());
            jsonObject.put("notify_url", payInfo.getNotifyUrl());
            jsonObject.put("timestamp", payInfo.getTimestamp());
            jsonObject.put("app_package", AppUtils.getPackgeName(context));
            jsonObject.put("app_name", AppUtils.getAppName(context));
            String before = jsonObject.toString();
            LogUtils.d("请求参数:" + before);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "wap");
            params.put("ts", timestamp);
            String afterDes = AesUtils.encrypt(before, aesKey);
            params.put("p", afterDes);
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Each call regenerates ts and the key, so the URL differs every time, even for the same
     * order.
     */
    public String getPayUrl(Context context) {
        return buildUrl(context, buildParams(context));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }
}
