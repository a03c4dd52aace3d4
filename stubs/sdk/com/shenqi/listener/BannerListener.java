// Stand-in for the Shenqi ad SDK's banner listener (com.shenqi.listener).
package com.shenqi.listener;

public interface BannerListener {
    void onAdShow();

    void onAdClick();

    void onAdError(String message);

    void onAdClose();
}
