// Stand-in for the Meizu online game SDK's floating game bar (com.meizu.gamesdk.online.core.MzGameBarPlatform).
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.util.Log;

public class MzGameBarPlatform {
    private static final String TAG = "MzGameBarPlatform";

    public MzGameBarPlatform(Activity activity, int position) {
    }

    public void onActivityCreate() {
        Log.i(TAG, "create");
    }

    public void onActivityPause() {
        Log.i(TAG, "pause");
    }

    public void onActivityResume() {
        Log.i(TAG, "resume");
    }

    public void onActivityDestroy() {
        Log.i(TAG, "destroy");
    }
}
