package com.cydevex.sdk.entity;

import java.io.Serializable;

/**
 * Real-name tips from the user/login reply (remind_status, real_name_cfg).
 */
public class RealNameTipsBean implements Serializable {

    /**
     * Serializable so it can travel in an Intent or Bundle. remindStatus is 0 until set.
     */
    private int remindStatus;
    private String title;
    private String content;
    private String confirm;
    private String cancel;

    public int getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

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

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
}
