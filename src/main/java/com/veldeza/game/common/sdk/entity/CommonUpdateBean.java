package com.veldeza.game.common.sdk.entity;

/**
 * Update settings from init: the APK url, its MD5 as sign, and isUpdate (0 optional, other forced).
 */
public class CommonUpdateBean {
    private String title;
    private String content;
    private String url;
    private String sign;
    /**
     * isUpdate reads 0 when unset, which the class comment counts as an optional update.
     */
    private int isUpdate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Prints every field, url and sign included. An unset string appears as "null".
     */
    @Override
    public String toString() {
        return "CommonUpdateBean{" + "title=" + title + ", " + "content=" + content + ", " + "url=" + url + ", " + "sign=" + sign + ", " + "isUpdate=" + isUpdate + "}";
    }
}
