package com.cydevex.sdk.entity;

/**
 * Start-up ad from the init reply (ad_cfg).
 */
public class AdConfigBean {

    private String adConfigUrl;
    private String adImg;
    /**
     * adSecond is a String, so a caller wanting a number must parse it and handle null or
     * non-numeric text.
     */
    private String adSecond;
    /**
     * 0 until set.
     */
    private int adIsJump;

    public String getAdConfigUrl() {
        return adConfigUrl;
    }

    public void setAdConfigUrl(String adConfigUrl) {
        this.adConfigUrl = adConfigUrl;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdSecond() {
        return adSecond;
    }

    public void setAdSecond(String adSecond) {
        this.adSecond = adSecond;
    }

    public int getAdIsJump() {
        return adIsJump;
    }

    public void setAdIsJump(int adIsJump) {
        this.adIsJump = adIsJump;
    }
}
