package com.cydevex.sdk.entity;

import android.graphics.Bitmap;

/**
 * What the game shares through share(): channel 1-4, type 1-3.
 */
public class ShareInfoBean {

    private String title;
    private String content;
    private String localImgUrl;
    private String url;
    /**
     * shareType runs 1-3 and shareChannel 1-4. The unset value 0 lies outside both ranges.
     */
    private int shareType;
    private int shareChannel;
    /**
     * The Bitmap is held by reference, not copied, so it must stay usable until sharing is done.
     */
    private Bitmap bitmap;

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

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
