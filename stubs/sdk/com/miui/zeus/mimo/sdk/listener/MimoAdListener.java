// Stand-in for the Xiaomi Mimo ad SDK's ad listener (com.miui.zeus.mimo.sdk.listener).
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdLoaded(int count);

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);

    void onStimulateSuccess();
}
