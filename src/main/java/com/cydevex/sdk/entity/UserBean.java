package com.cydevex.sdk.entity;

/**
 * The logged-in user, a row of the table UserBean (primary key userId).
 */
public class UserBean {

    /**
     * userId is the table's primary key, so it must be set before saving. Two beans with one
     * userId map to one row.
     */
    private String userId;
    private String bindType;
    private String bindUid;
    private String bindUser;
    /**
     * realNameStatus is 0 until set.
     */
    private int realNameStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindUid() {
        return bindUid;
    }

    public void setBindUid(String bindUid) {
        this.bindUid = bindUid;
    }

    public String getBindUser() {
        return bindUser;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
