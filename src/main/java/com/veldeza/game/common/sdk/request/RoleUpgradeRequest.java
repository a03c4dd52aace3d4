package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 角色升级请求
 */
public class RoleUpgradeRequest extends BaseRequest {

    /**
     * Set through setRoleInfo before request; every payload field except the user id and uuid is
     * read from it.
     */
    private CommonRoleBean roleInfo;
    private String userId,uuid;

    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            // Builds the role upgrade call. It sends the common fields plus server, role, level
            // and balance data from the role bean and the user id and uuid, encrypted into p with
            // ct=role and ac=upgrade. It carries the same payload fields as the role login call.
            JSONObject jsonObject = buildCommonParams(context);
            // roleInfo must be set beforehand; if it is null, this line throws and the request is
            // reported as 405.
            jsonObject.put("server_id", roleInfo.getServerId());
            jsonObject.put("server_name", roleInfo.getServerName());
            jsonObject.put("role_id", roleInfo.getRoleId());
            jsonObject.put("role_name", roleInfo.getRoleName());
            jsonObject.put("role_level", roleInfo.getRoleLevel());
            jsonObject.put("balance", roleInfo.getBalance());
            jsonObject.put("user_id", getUserId());
            jsonObject.put("uuid", getUuid());
            String jbStr = jsonObject.toString();
            LogUtils.d("请求参数:" + jbStr);
            Map<String, String> params = new HashMap<>();
            params.put("ct", "role");
            params.put("ac", "upgrade");
            params.put("ts", timestamp);
            // The key comes from the timestamp sent as ts in the same map, both set by
            // buildCommonParams above.
            params.put("p", AesUtils.encrypt(jbStr, aesKey));
            return params;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public void setRoleInfo(CommonRoleBean roleInfo) {
        this.roleInfo = roleInfo;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
