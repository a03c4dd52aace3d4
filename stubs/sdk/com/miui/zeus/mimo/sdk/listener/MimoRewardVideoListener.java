// Stand-in for the Xiaomi Mimo ad SDK's rewarded-video listener (com.miui.zeus.mimo.sdk.listener).
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
