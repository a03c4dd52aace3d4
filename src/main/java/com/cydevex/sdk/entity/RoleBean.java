package com.cydevex.sdk.entity;

import java.io.Serializable;

/**
 * The game role stored by roleLogin (pref role_bean_key).
 */
public class RoleBean implements Serializable {

    /**
     * No serialVersionUID is declared, so changing the fields changes the computed id. A copy
     * serialized earlier then no longer deserializes.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * roleLevel and balance are Strings, so parse them before using them as numbers.
     */
    private String roleLevel;
    private String balance;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
