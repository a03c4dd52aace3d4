/*
 * Builds the parameter map for the change-binding call ("ac"="change"). It has the same shape as
 * the bind request but puts no user_id into the JSON. The setters fill the fields, and buildParams
 * then adds them to the common JSON, logs it and AES-encrypts it with aesKey. The ciphertext is
 * returned under "p" next to "ct", "ac" and the inherited timestamp.
 */
package com.cydevex.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更换绑定用户请求
 */
public class ChangeUserRequest extends BaseRequest {


    //渠道用户编号
    private String bindUid;
    //绑定类型
    private String bindType;
    //绑定账号
    private String bindUser;
    //验证码
    private String code;
    //验证码签名
    private String codeSign;
    //验证码过期时间
    private String codeTimeout;


    /**
     * Any exception is logged and turned into a null return. A field that was never set is dropped
     * from the JSON, because org.json removes a key that is put with a null value.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject jsonObject = buildCommonParams(context);
            jsonObject.put("bind_uid", getBindUid());
            jsonObject.put("bind_type", getBindType());
            jsonObject.put("bind_user", getBindUser());
            jsonObject.put("code", getCode());
            jsonObject.put("code_sign", getCodeSign());
            jsonObject.put("code_timeout", getCodeTimeout());

            String params = jsonObject.toString();
            LogUtils.d("请求参数:" + params);

            Map<String, String> p = new HashMap<>();
            p.put("ct", "user");
            p.put("ac", "change");
            // The timestamp is passed through from BaseRequest as it is; this method does not
            // compute it.
            p.put("ts", timestamp);
            p.put("p", AesUtils.encrypt(params, aesKey));

            return p;

        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public String getBindUid() {
        return bindUid;
    }

    public void setBindUid(String bindUid) {
        this.bindUid = bindUid;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindUser() {
        return bindUser;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeSign() {
        return codeSign;
    }

    public void setCodeSign(String codeSign) {
        this.codeSign = codeSign;
    }

    public String getCodeTimeout() {
        return codeTimeout;
    }

    public void setCodeTimeout(String codeTimeout) {
        this.codeTimeout = codeTimeout;
    }
}
