// Stand-in for the OPPO game centre app helper (com.nearme.game.sdk.common.util.AppUtil); exiting finishes the activity.
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;

public class AppUtil {

    /** The device ends the process after this; here the game's activity is finished. */
    public static void exitGameProcess(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
