package com.cydevex.sdk.entity;

/**
 * Texts and type of a TipsDialog.
 */
public class TipsDialogBean {

    private String title;
    private String content;
    private String leftText;
    private String rightText;
    private String giftCode;
    /**
     * dialogType is 0 until set.
     */
    private int dialogType;
    /**
     * False by default. The getter is named isHasClose, after the field hasClose.
     */
    private boolean hasClose;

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

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public boolean isHasClose() {
        return hasClose;
    }

    public void setHasClose(boolean hasClose) {
        this.hasClose = hasClose;
    }
}
