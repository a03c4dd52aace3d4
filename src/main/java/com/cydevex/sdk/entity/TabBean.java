package com.cydevex.sdk.entity;

import java.io.Serializable;

/**
 * One tab of the user centre (init reply, one_menu_cfg).
 */
public class TabBean implements Serializable {

    /**
     * Serializable so tabs can be put in a Bundle. id is 0 until set.
     */
    private int id;
    private String name;
    private String img;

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
}
