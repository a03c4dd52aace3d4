package com.veldeza.game.common.sdk.entity;

/**
 * Login platform of the YSDK channel, kept in CommonInitBean.
 */
public enum YSDKLoginType {
    /**
     * Reordering these constants changes their ordinal values; renaming them changes name().
     */
    QQ, WX, GUEST
}
