package com.cydevex.sdk.entity;

/**
 * A row of the tables third_party_bind / third_party_share (bind_cfg, share_cfg).
 */
public class ThirdPartyBean {

    private int id;
    private String name;
    private String img;
    /**
     * resId is a resource id, unlike img, which is a name. It is 0 until set, and 0 is never a
     * valid resource id.
     */
    private int resId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
