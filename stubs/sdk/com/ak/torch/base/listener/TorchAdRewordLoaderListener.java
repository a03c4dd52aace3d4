// Stand-in for the Torch ad SDK's rewarded-video listener (com.ak.torch.base.listener.TorchAdRewordLoaderListener; the SDK spells it "Reword").
package com.ak.torch.base.listener;

public interface TorchAdRewordLoaderListener {
    void onAdVideoPlay();

    void onAdVideoStop();

    void onAdClick();

    void onAdClose(boolean completed);

    void onAdLoadSuccess(String key);

    void onAdLoadFailed(int code, String message);

    void onAdShow();
}
