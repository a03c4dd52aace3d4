// Stand-in for the Lestore banner listener.
package com.lestore.ad.sdk.listener;

public interface BannerListener {
    void onBannerShowSuccess(String posId);

    void onBannerRequestSuccess();

    void onBannerRequestFailed(String error);
}
