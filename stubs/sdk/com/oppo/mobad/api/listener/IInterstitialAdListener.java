// Stand-in for the OPPO interstitial ad listener (com.oppo.mobad.api.listener.IInterstitialAdListener).
package com.oppo.mobad.api.listener;

public interface IInterstitialAdListener {

    void onAdReady();

    void onAdClick();

    void onAdShow();

    void onAdFailed(String error);

    void onAdClose();
}
