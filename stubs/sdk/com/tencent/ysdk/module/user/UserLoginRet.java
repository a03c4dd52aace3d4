// Stand-in for YSDK's login result.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int ret;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String token = "";
    String accessToken = "";
    String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", platform=" + platform + ", open_id=" + open_id
                + ", pf=" + pf + "}";
    }
}
