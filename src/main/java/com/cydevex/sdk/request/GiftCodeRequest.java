/*
 * Builds the gift-code redemption request: the code and user id are added to the common JSON
 * parameters, which are encrypted with the inherited aesKey into p next to the plain ct, ac and ts
 * values.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 礼品码兑换
 */

public class GiftCodeRequest extends BaseRequest {

    private String userId;
    private String giftCode;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            // A null gift code or user id is left out of the JSON rather than sent as null,
            // because org.json's put removes the key for a null value.
            jsonObject.put("gift_code", getGiftCode());
            jsonObject.put("user_id", getUserId());

            String p = jsonObject.toString();
            LogUtils.d("请求参数:" + p);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "secret");
            params.put("ac", "gift");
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

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

}
