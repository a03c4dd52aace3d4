// Stand-in for the vivo video ad listener (com.vivo.ad.video.VideoAdListener).
package com.vivo.ad.video;

public interface VideoAdListener {

    void onAdLoad(VideoADResponse response);

    void onAdFailed(String msg);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int currentPosition);

    void onVideoError(String msg);

    void onFrequency();

    void onNetError(String msg);
}
