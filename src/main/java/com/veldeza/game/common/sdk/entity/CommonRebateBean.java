package com.veldeza.game.common.sdk.entity;

/**
 * Role details filled in by the game for a rebate query.
 */
public class CommonRebateBean {
    /**
     * All fields are strings with no defaults; an unset one is null.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String notifyUrl;
    /**
     * Spelled callBackInfo here, unlike callbackInfo in the pay beans, so a name-based mapping
     * sees a different key.
     */
    private String callBackInfo;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }
}
