package com.veldeza.game.common.sdk.entity;

/**
 * One ad scene from init: type "1" reward, "2" interaction, "3" full screen, "4" banner.
 */
public class SceneBean {
    private String sceneId;
    /**
     * type is a string, so it matches "1" to "4" only through equals.
     */
    private String type;
    private String cpSceneId;
    private String adUrl;
    private String adClickUrl;
    /**
     * orientation is an int and is 0 until set.
     */
    private int orientation;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCpSceneId() {
        return cpSceneId;
    }

    public void setCpSceneId(String cpSceneId) {
        this.cpSceneId = cpSceneId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public void setAdClickUrl(String adClickUrl) {
        this.adClickUrl = adClickUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
