// Stand-in for the Shenqi ad SDK's interstitial listener (com.shenqi.listener).
package com.shenqi.listener;

public interface InterstitialListener {
    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdFailed(String message);

    void onInterstitialAdClose();

    void onInterstitialAdReady();
}
