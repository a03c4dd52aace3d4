// Stand-in for the OPPO banner ad listener (com.oppo.mobad.api.listener.IBannerAdListener).
package com.oppo.mobad.api.listener;

public interface IBannerAdListener {

    void onAdReady();

    void onAdClick();

    void onAdShow();

    void onAdFailed(String error);

    void onAdClose();
}
