package com.cydevex.sdk.entity;

import java.io.Serializable;

/**
 * One gift package of the gift tab (gift reply, gift_package).
 */
public class GiftBean implements Serializable {

    /**
     * Serializable so it can travel in an Intent or Bundle. Every field is a String or int, and a
     * new field must be serializable too.
     */
    private int id;
    private String name;
    private String content;
    private String desc;
    /**
     * price and the times are Strings and are not parsed here, so parse them before comparing or
     * computing.
     */
    private String price;
    private String startTime;
    private String endTime;
    /**
     * Both counts are 0 until set, so an unset gift reads as none left of none.
     */
    private int leftCount;
    private int totalCount;
    private int status;
    private String availableTime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
    }
}
