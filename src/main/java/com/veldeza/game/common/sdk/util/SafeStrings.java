/*
 * Returns "" for null or empty input; any other string is returned unchanged.
 */
package com.veldeza.game.common.sdk.util;

import android.text.TextUtils;

public class SafeStrings {
    public static String emptyIfNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
