// Stand-in for the Torch ad SDK's banner/interstitial listener (com.ak.torch.base.listener.TorchAdViewLoaderListener).
package com.ak.torch.base.listener;

public interface TorchAdViewLoaderListener {
    void onAdLoadSuccess(String key);

    void onAdLoadFailed(int code, String message);

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
