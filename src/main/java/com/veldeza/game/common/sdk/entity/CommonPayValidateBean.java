package com.veldeza.game.common.sdk.entity;

/**
 * Order details used to ask the server whether a payment arrived.
 */
public class CommonPayValidateBean {
    /**
     * orderId and sdkOrderId are two separate ids held side by side; nothing here links or checks
     * them.
     */
    private String orderId;
    private String sdkOrderId;
    private String channelUserId;
    /**
     * channelUserId and commonUserId are likewise independent strings.
     */
    private String commonUserId;
    private String cpProductId;
    /**
     * amount is kept as text, as in CommonPayInfoBean; no numeric form or range is enforced.
     */
    private String amount;
    private String amountType;
    private String callbackInfo;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Getter names differ in case from CommonPayInfoBean (getCpProductId vs getCpProductID), so
     * any mapping by name sees different keys.
     */
    private String notifyUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getCommonUserId() {
        return commonUserId;
    }

    public void setCommonUserId(String commonUserId) {
        this.commonUserId = commonUserId;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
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

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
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
}
