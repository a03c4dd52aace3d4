/*
 * Carries the init options that CommonSDKManager.initSdk hands to the chosen channel plugin: a
 * login platform value, null until set, and an integer orientation, 0 until set.
 */
package com.veldeza.game.common.sdk.entity;

public class CommonInitBean {


    private YSDKLoginType loginPlatform;

    private int orientation;

    public YSDKLoginType getLoginPlatform() {
        return loginPlatform;
    }

    public void setLoginPlatform(YSDKLoginType loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
