// Stand-in for the Shenqi ad SDK's rewarded video (com.shenqi.sqsdk.SQVideo): fetched, ready, played to the end, closed.
package com.shenqi.sqsdk;

import android.app.Activity;

import com.shenqi.listener.VideoListener;

public class SQVideo {
    private final VideoListener listener;
    private boolean ready;

    public SQVideo(Activity activity, String positionId, VideoListener listener) {
        this.listener = listener;
    }

    public void fetcgedVideo() {
        ready = true;
        listener.onVideoAdReady();
    }

    public boolean isVideoReady() {
        return ready;
    }

    public void playVideoAd(Activity activity) {
        if (ready) {
            ready = false;
            listener.onVideoAdPlayComplete();
            listener.onVideoAdClose();
        }
    }

    public void onDestory() {
        ready = false;
    }
}
