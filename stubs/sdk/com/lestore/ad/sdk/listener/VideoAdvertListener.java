// Stand-in for the Lestore video listener.
package com.lestore.ad.sdk.listener;

public interface VideoAdvertListener {
    void onVideoShowSuccess();

    void onVideoRequestSuccess();

    void onVideoRequestFailed(String message);

    void onVideoDismiss();
}
