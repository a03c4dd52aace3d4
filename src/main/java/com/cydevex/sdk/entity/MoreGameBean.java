package com.cydevex.sdk.entity;

import java.io.Serializable;

/**
 * A banner or list entry of the more-games tab (more_game reply).
 */
public class MoreGameBean implements Serializable {

    /**
     * Serializable so entries can be put in an Intent or Bundle. id is 0 until set.
     */
    private int id;
    private String imgUrl;
    private String redirectUrl;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
