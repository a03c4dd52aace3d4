// Stand-in for Pangle's (ByteDance ads) SDK entry: keeps the config; its loaders give ads that run their events in order.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new StubAdNative(context);
            }
        };
    }
}
