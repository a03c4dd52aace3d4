// Stand-in for the Torch ad SDK's rewarded-video loader (com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader).
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

public class TorchRenderRewardAdLoader {
    private final TorchAdSpace space;
    private final TorchAdRewordLoaderListener listener;
    private boolean ready;

    public TorchRenderRewardAdLoader(TorchAdSpace space, TorchAdRewordLoaderListener listener) {
        this.space = space;
        this.listener = listener;
    }

    public void loadAds() {
        TorchAd.post(new Runnable() {
            @Override
            public void run() {
                if (!TorchAd.isReadyToLoad()) {
                    listener.onAdLoadFailed(-1, "not initialised");
                    return;
                }
                ready = true;
                listener.onAdLoadSuccess(space.getId());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the loaded video to its end: onAdShow, onAdVideoPlay, onAdVideoStop, onAdClose(completed). */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        TorchAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onAdVideoPlay();
                listener.onAdVideoStop();
                listener.onAdClose(true);
            }
        });
    }

    public void destroy() {
        ready = false;
    }
}
