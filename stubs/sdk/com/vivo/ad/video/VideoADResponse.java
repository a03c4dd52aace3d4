// Stand-in for a loaded vivo video ad (com.vivo.ad.video.VideoADResponse): playing runs start, completion and close in order.
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VideoADResponse {

    /** Length of the stand-in video in milliseconds. */
    private static final int VIDEO_LENGTH = 15000;

    private final VideoAdListener listener;

    VideoADResponse(VideoAdListener listener) {
        this.listener = listener;
    }

    public void playVideoAD(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
                listener.onVideoCompletion();
                listener.onVideoClose(VIDEO_LENGTH);
            }
        });
    }
}
