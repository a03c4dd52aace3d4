// Stand-in for the vivo reward video ad (com.vivo.ad.video.VideoAD): loading answers one playable response.
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VideoAD implements ActivityBridge {

    private final VideoAdListener listener;
    private boolean paused;

    public VideoAD(Activity activity, String posId, VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad(new VideoADResponse(listener));
            }
        });
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }
}
