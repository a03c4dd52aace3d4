package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a gift request carrying only the common parameters, encrypted with the inherited aesKey
 * into p, with plain ct and ts; on any exception it logs and returns null.
 */
public class GiftRequest extends BaseRequest {

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            // No request-specific fields are added.
            String p = buildCommonParams(context).toString();
            LogUtils.d("请求参数:" + p);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "gift");
            params.put("ts", timestamp);
            params.put("p", AesUtils.encrypt(p, aesKey));
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

}
