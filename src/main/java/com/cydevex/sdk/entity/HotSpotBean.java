package com.cydevex.sdk.entity;

import java.util.List;

/**
 * One entry of the hotspot tab (tweet reply, list).
 */
public class HotSpotBean {

    private String title;
    private String image;
    private String desc;
    /**
     * Passed to HotSpotAdapter's click callback unchanged, even when null.
     */
    private String url;
    private String date;
    /**
     * Null or empty gives a single row in HotSpotAdapter. Otherwise the adapter shows a header
     * plus one row per child.
     */
    private List<HotSpotChildBean> hotSpotChildBeanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<HotSpotChildBean> getHotSpotChildBeanList() {
        return hotSpotChildBeanList;
    }

    public void setHotSpotChildBeanList(List<HotSpotChildBean> hotSpotChildBeanList) {
        this.hotSpotChildBeanList = hotSpotChildBeanList;
    }
}
