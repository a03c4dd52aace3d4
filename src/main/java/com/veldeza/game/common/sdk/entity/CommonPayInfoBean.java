package com.veldeza.game.common.sdk.entity;

/**
 * Payment details filled in by the game and sent with the order.
 */
public class CommonPayInfoBean {
    /**
     * Setters store values exactly as given, with no trimming or checks. A field that is never set
     * reads back as null.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * amount is text, not a number. Its format is whatever the game passes, and this class never
     * parses it.
     */
    private String amount;
    private String amountType;
    private String cpProductID;
    private String productName;
    private String productDesc;
    private String notifyUrl;
    private String callbackInfo;
    /**
     * payType is the only primitive field. Left unset it reads 0, never null, so an unset value
     * can't be told apart from an explicit 0.
     */
    private int payType;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public String getCpProductID() {
        return cpProductID;
    }

    public void setCpProductID(String cpProductID) {
        this.cpProductID = cpProductID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
