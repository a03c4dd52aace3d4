/*
 * Builds the QQ payment notify request. buildParams merges the generic payment fields from
 * validate and the channel fields from qqValidate into the inherited common JSON. It logs a copy
 * without openkey and pfkey, and encrypts the full JSON with the inherited aesKey into "p", routed
 * by "ct"="pay" and "ac"="qq_notify". Both beans must be supplied through setValidateBeans before
 * buildParams runs.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonQQPayValidateBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QqPayNotifyRequest extends BaseRequest {

    private CommonPayValidateBean validate;
    private CommonQQPayValidateBean qqValidate;

    /**
     * If either bean is null, the first getter called on it throws; the exception is logged and
     * null is returned.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject params = buildCommonParams(context);

            //支付基本参数
            params.put("user_id", validate.getChannelUserId());
            // The uuid key is filled from the common user id, while user_id above takes the
            // channel user id.
            params.put("uuid", validate.getCommonUserId());
            params.put("server_id", validate.getServerId());
            params.put("server_name", validate.getServerName());
            params.put("role_id", validate.getRoleId());
            params.put("role_name", validate.getRoleName());
            params.put("amount", validate.getAmount());
            params.put("amount_type", validate.getAmountType());
            params.put("order_id", validate.getOrderId());
            params.put("sdk_order_id", validate.getSdkOrderId());
            params.put("cp_product_id", validate.getCpProductId());
            params.put("notify_url", validate.getNotifyUrl());
            params.put("callback_info", validate.getCallbackInfo());
            //渠道支付参数
            params.put("openid", qqValidate.getOpenid());
            params.put("openkey", qqValidate.getOpenkey());
            params.put("appid", qqValidate.getAppid());
            params.put("pf", qqValidate.getPf());
            params.put("pfkey", qqValidate.getPfkey());
            params.put("zoneid", qqValidate.getZoneid());
            params.put("login_type", qqValidate.getLogintype());

            String s = params.toString();
            // open key and pf key are kept out of the log
            JSONObject logParams = new JSONObject(s);
            // These removals act on a parsed copy, so the encrypted payload still includes openkey
            // and pfkey.
            logParams.remove("openkey");
            logParams.remove("pfkey");
            LogUtils.d("请求参数:" + logParams);

            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("ct", "pay");
            urlParams.put("ac", "qq_notify");
            urlParams.put("ts", timestamp);
            urlParams.put("p", AesUtils.encrypt(s, aesKey));

            return urlParams;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Sets both beans in one call; buildParams needs both to be non-null.
     */
    public void setValidateBeans(CommonPayValidateBean validate, CommonQQPayValidateBean qqValidate) {
        this.validate = validate;
        this.qqValidate = qqValidate;
    }
}
