// Stand-in for the Lestore interstitial listener.
package com.lestore.ad.sdk.listener;

public interface InterstitialListener {
    void onInterstitialShowSuccess(String spaceId);

    void onInterstitialRequestFailed(String error);

    void onInterstitialDismiss();
}
