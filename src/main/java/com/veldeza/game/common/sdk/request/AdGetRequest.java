/*
 * Builds the query parameters for an ad fetch report, with "ac" set to "ad_get". buildParams adds
 * the user ids, the scene's cp scene id, scene id and type, the locale language, expand and any
 * role values to the inherited common JSON. It logs that JSON at debug level and encrypts it with
 * the inherited aesKey as "p". Setters must run before buildParams, which reads the fields only at
 * that moment.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.AesUtils;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AdGetRequest extends BaseRequest {

    private String userId;
    private String uuid;

    private SceneBean scene;
    private CommonRoleBean role;
    private int expand;

    /**
     * Failures do not escape: any exception is logged and null is returned, for example when scene
     * is unset.
     */
    @Override
    protected Map<String, String> buildParams(Context context) {
        try {
            JSONObject params = buildCommonParams(context);

            params.put("user_id", getUserId());
            params.put("uuid", getUuid());
            // Scene is required here; a null scene throws at this line and ends in the null return
            // from the catch block.
            params.put("cp_scene_id", getScene().getCpSceneId());
            params.put("scene_id", getScene().getSceneId());
            params.put("ad_type", getScene().getType());
            // The language is taken from Locale.getDefault() at build time, so changing the device
            // locale between calls changes this value.
            params.put("game_language", Locale.getDefault().getLanguage());
            params.put("expand", getExpand());
            // A null role leaves the server and role keys out; a set role always writes all four.
            if (role != null) {
                params.put("server_id", getRole().getServerId());
                params.put("server_name", getRole().getServerName());
                params.put("role_id", getRole().getRoleId());
                params.put("role_name", getRole().getRoleName());
            }
            String s = params.toString();
            LogUtils.d("请求参数:" + s);

            Map<String, String> urlParams = new HashMap<String, String>();

            urlParams.put("ct", "ad");
            urlParams.put("ac", "ad_get");
            urlParams.put("ts", timestamp);
            urlParams.put("p", AesUtils.encrypt(s, aesKey));

            return urlParams;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public SceneBean getScene() {
        return scene;
    }

    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    public CommonRoleBean getRole() {
        return role;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    public int getExpand() {
        return expand;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }
}
