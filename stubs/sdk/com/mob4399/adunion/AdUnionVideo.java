// Stand-in for the 4399 ad union rewarded video: loads on the main thread, then show() runs shown, complete and closed in order.
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {
    private final OnAuVideoAdListener listener;
    private boolean loaded;

    public AdUnionVideo(Activity activity, final String posId, final OnAuVideoAdListener listener) {
        this.listener = listener;
        AdUnionSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                String error = AdUnionSDK.loadError(posId);
                if (error != null) {
                    listener.onVideoAdFailed(error);
                    return;
                }
                loaded = true;
                listener.onVideoAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
    }
}
