/*
 * Sends only the common device JSON, encrypted into p, with ct=share and no ac value. Any failure
 * yields null, and the send methods report it as 405.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareRequest extends BaseRequest {
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            // Must come before reading timestamp and aesKey, because it regenerates both.
            JSONObject jsonObject = buildCommonParams(context);
            String before = jsonObject.toString();
            LogUtils.d("请求参数:" + before);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "share");
            params.put("ts", timestamp);
            String afterDes = AesUtils.encrypt(before, aesKey);
            params.put("p", afterDes);
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
