package com.cydevex.sdk.entity;

import java.io.Serializable;

/**
 * The order the game hands to the payment centre.
 */
public class PayInfoBean implements Serializable {

    /**
     * Serializable so the order can be put in an Intent or Bundle. A new field must be
     * serializable too.
     */
    private String rhOrderId;
    /**
     * amount is text and null until set, so parse it before doing arithmetic with it.
     */
    private String amount;
    private String amountType;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String notifyUrl;
    /**
     * timestamp is text too, and this class fixes no unit or format for it.
     */
    private String timestamp;

    public String getRhOrderId() {
        return rhOrderId;
    }

    public void setRhOrderId(String rhOrderId) {
        this.rhOrderId = rhOrderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
