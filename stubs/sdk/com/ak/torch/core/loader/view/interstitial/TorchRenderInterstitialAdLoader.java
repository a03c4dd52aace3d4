// Stand-in for the Torch ad SDK's interstitial loader (com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader).
package com.ak.torch.core.loader.view.interstitial;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

public class TorchRenderInterstitialAdLoader {
    private final TorchAdSpace space;
    private final TorchAdViewLoaderListener listener;
    private boolean ready;

    public TorchRenderInterstitialAdLoader(TorchAdSpace space, TorchAdViewLoaderListener listener) {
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

    /** Shows the loaded ad and the player closes it: onAdShow, onAdClose. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        TorchAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onAdClose();
            }
        });
    }

    public void destroy() {
        ready = false;
    }
}
