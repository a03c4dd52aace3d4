/*
 * Logs a trial-play event for an image. The user id, image id and image title are added to the
 * common JSON, logged, encrypted into p, and paired with ct=log and ac=try_play for BaseRequest to
 * send.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TryPlayLogRequest extends BaseRequest {
    // 用户ID
    private String userId;
    // 图片ID
    private int imgId;
    // 图片名称
    private String imgTitle;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            // Sets timestamp and aesKey, which the ts and encrypt lines below depend on.
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("user_id", getUserId());
            // imgId is 0 if setImgId was never called.
            jsonObject.put("img_id", getImgId());
            jsonObject.put("img_title", getImgTitle());
            String before = jsonObject.toString();
            LogUtils.d("请求参数:" + before);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "log");
            params.put("ac", "try_play");
            params.put("ts", timestamp);
            String afterDes = AesUtils.encrypt(before, aesKey);
            params.put("p", afterDes);
            return params;
        } catch (Exception e) {
            // A failure returns null, which the send methods report as error 405.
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

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public void setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
    }
}
