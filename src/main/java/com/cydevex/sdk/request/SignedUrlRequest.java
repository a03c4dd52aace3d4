/*
 * Produces a URL instead of sending a request. buildParams encrypts the common JSON plus user_id
 * into p with a matching ts, and buildSignedUrl appends those pairs to a URL the caller supplies.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SignedUrlRequest extends BaseRequest {
    // userId
    private String userId;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("user_id", getUserId());
            String before = jsonObject.toString();
            Map<String, String> params = new HashMap<>();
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
     * Each call regenerates the keys, so two calls give different ts and p values. If buildParams
     * fails, the original URL is returned unchanged.
     */
    public String buildSignedUrl(Context context, String originUrl) {
        return appendQuery(buildParams(context), originUrl);
    }

    private String appendQuery(Map<String, String> params, String originUrl) {
        String url = originUrl;
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            StringBuffer buffer = new StringBuffer();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                // Every pair, the first one included, is prefixed with &, so originUrl must
                // already contain its own ? and query. For example, base?a=1 becomes
                // base?a=1&ts=…&p=…, with the pairs in HashMap order.
                buffer.append("&");
                buffer.append(key);
                buffer.append("=");
                buffer.append(value);
            }
            url = url + buffer.toString();
        }
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
