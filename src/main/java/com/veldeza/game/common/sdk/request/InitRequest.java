/*
 * Builds the initialization request, whose encrypted payload is the inherited common JSON alone,
 * routed by "ct"="init" with no "ac" entry.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InitRequest extends BaseRequest {
    /**
     * Any exception is logged and null is returned; no fields of this class feed the payload.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject params = buildCommonParams(context);
            String s = params.toString();
            LogUtils.d("请求参数:" + s);

            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("ct", "init");
            urlParams.put("ts", timestamp);
            urlParams.put("p", AesUtils.encrypt(s, aesKey));

            return urlParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
