// Stand-in for the OPPO reward video ad (com.oppo.mobad.api.ad.RewardVideoAd): loads, then plays to the end and closes when shown.
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {

    /** Length of the stand-in video in milliseconds. */
    private static final long VIDEO_LENGTH = 15000L;

    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean destroyed;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdSuccess();
            }
        });
    }

    public void showAd() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
                listener.onVideoPlayComplete();
                listener.onVideoPlayClose(VIDEO_LENGTH);
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }

    private void post(final Runnable event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    event.run();
                }
            }
        });
    }
}
