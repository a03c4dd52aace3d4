package com.veldeza.game.common.sdk.entity;

/**
 * Notice shown after init: title, HTML content, image and link.
 */
public class CommonNoticeBean {
    /**
     * Every field is a plain string with no checks in its setter, so anything never set reads back
     * as null.
     */
    private String noticeTitle;
    private String noticeContent;
    private String noticeImage;
    private String noticeUrl;
    /**
     * noticeUrlType is kept as text, so callers must compare it with equals rather than ==.
     */
    private String noticeUrlType;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeImage() {
        return noticeImage;
    }

    public void setNoticeImage(String noticeImage) {
        this.noticeImage = noticeImage;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getNoticeUrlType() {
        return noticeUrlType;
    }

    public void setNoticeUrlType(String noticeUrlType) {
        this.noticeUrlType = noticeUrlType;
    }
}
