// Stand-in for the OPPO ad SDK entry point (com.oppo.mobad.api.MobAdManager).
package com.oppo.mobad.api;

import android.content.Context;

public class MobAdManager {

    private static final MobAdManager INSTANCE = new MobAdManager();

    private String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params) {
        this.appId = appId;
    }
}
