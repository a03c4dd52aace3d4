/*
 * Holds QQ payment validation parameters as plain strings, each null until set. The setters return
 * this, so several fields can be filled in one chained expression.
 */
package com.veldeza.game.common.sdk.entity;

public class CommonQQPayValidateBean {
    private String openid;
    private String openkey;
    private String appid;
    private String pf;
    private String pfkey;
    private String zoneid;
    private String logintype;

    public String getOpenid() {
        return openid;
    }

    /**
     * None of the setters validate, trim or convert their value; whatever is passed, null
     * included, is stored as it is and returned by the matching getter.
     */
    public CommonQQPayValidateBean setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getOpenkey() {
        return openkey;
    }

    public CommonQQPayValidateBean setOpenkey(String openkey) {
        this.openkey = openkey;
        return this;
    }

    public String getAppid() {
        return appid;
    }

    public CommonQQPayValidateBean setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getPf() {
        return pf;
    }

    public CommonQQPayValidateBean setPf(String pf) {
        this.pf = pf;
        return this;
    }

    public String getPfkey() {
        return pfkey;
    }

    public CommonQQPayValidateBean setPfkey(String pfkey) {
        this.pfkey = pfkey;
        return this;
    }

    public String getZoneid() {
        return zoneid;
    }

    public CommonQQPayValidateBean setZoneid(String zoneid) {
        this.zoneid = zoneid;
        return this;
    }

    public String getLogintype() {
        return logintype;
    }

    public CommonQQPayValidateBean setLogintype(String logintype) {
        this.logintype = logintype;
        return this;
    }
}
