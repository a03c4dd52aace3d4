package com.cydevex.sdk.entity;

/**
 * A child link of a hotspot entry (tweet reply, child).
 */
public class HotSpotChildBean {

    private String title;
    private String image;
    /**
     * Passed to HotSpotAdapter's click callback when this child's row is tapped, null included.
     */
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
