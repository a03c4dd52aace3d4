// Stand-in for the Xiaomi Mimo ad SDK's worker factory (com.miui.zeus.mimo.sdk.ad): each worker runs its ad's events in order.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, final MimoAdListener listener, AdType type) {
        return new IAdWorker() {
            private boolean ready;

            @Override
            public void loadAndShow(String positionId) {
                load(positionId);
                show();
            }

            @Override
            public void load(String positionId) {
                ready = true;
                listener.onAdLoaded(1);
            }

            @Override
            public void show() {
                if (ready) {
                    ready = false;
                    listener.onAdPresent();
                    listener.onAdDismissed();
                }
            }

            @Override
            public boolean isReady() {
                return ready;
            }

            @Override
            public void recycle() {
                ready = false;
            }
        };
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String positionId, AdType type) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;
            private boolean ready;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                ready = true;
                listener.onAdLoaded(1);
            }

            @Override
            public void show() {
                if (ready) {
                    ready = false;
                    listener.onAdPresent();
                    listener.onVideoStart();
                    listener.onVideoComplete();
                    listener.onStimulateSuccess();
                    listener.onAdDismissed();
                }
            }

            @Override
            public boolean isReady() {
                return ready;
            }

            @Override
            public void recycle() {
                ready = false;
            }
        };
    }
}
