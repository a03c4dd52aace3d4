/*
 * Builds the gift claim request by adding a gift id and user id to the common JSON parameters,
 * then encrypting the JSON with the inherited aesKey into p beside plain ct, ac and ts.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 领取礼包
 */

public class GiftReceiveRequest extends BaseRequest {

    /**
     * Primitive int, so an id that was never set is sent as 0 rather than omitted.
     */
    private int giftId;
    private String userId;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("gift_id", getGiftId());
            // A null userId is dropped from the JSON by org.json instead of being written.
            jsonObject.put("user_id", getUserId());

            String p = jsonObject.toString();
            LogUtils.d("请求参数:" + p);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "gift");
            params.put("ac", "receive");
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

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

}
