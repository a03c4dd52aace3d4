// Stand-in for the Xiaomi Mimo ad SDK entry point (com.miui.zeus.mimo.sdk.MimoSdk).
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        listener.onSdkInitSuccess();
    }

    public static void setDebugOn() {
    }

    public static void setStageOn() {
    }
}
