// Stand-in for the Shenqi ad SDK's rewarded-video listener (com.shenqi.listener).
package com.shenqi.listener;

public interface VideoListener {
    void onVideoAdReady();

    void onVideoAdFailed(String message);

    void onVideoAdPlayFailed(String message);

    void onVideoAdPlayComplete();

    void onVideoAdClose();
}
