package com.veldeza.game.common.sdk.util;

import android.content.Context;

/**
 * Looks resources up by type and name in the host app's package; 0 when there is none.
 */
public class ResourceHelper {

    /**
     * Looks in the host app's package, so library resources merged into the app are found too.
     * getResId is only an alias of this method.
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }
}
