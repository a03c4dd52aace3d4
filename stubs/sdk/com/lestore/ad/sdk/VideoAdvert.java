// Stand-in for a Lestore video: load answers "requested", show plays it through ("shown", then "dismissed").
package com.lestore.ad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lestore.ad.sdk.listener.VideoAdvertListener;

public class VideoAdvert {
    private final VideoAdvertListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean destroyed;

    public VideoAdvert(Activity activity, String posId, VideoAdvertListener listener) {
        this.listener = listener;
    }

    public void loadVideoAd() {
        handler.post(() -> {
            if (!destroyed) {
                listener.onVideoRequestSuccess();
            }
        });
    }

    public void showVideoAd() {
        handler.post(() -> {
            if (destroyed) {
                listener.onVideoRequestFailed("destroyed");
                return;
            }
            listener.onVideoShowSuccess();
            listener.onVideoDismiss();
        });
    }

    public void destroy() { destroyed = true; }
}
