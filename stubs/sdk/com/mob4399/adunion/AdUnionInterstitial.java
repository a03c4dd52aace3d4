// Stand-in for the 4399 ad union interstitial: loads on the main thread; once loaded and asked to show, it is shown and then closed.
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {
    private final OnAuInterstitialAdListener listener;
    private boolean loaded;
    private boolean wanted;

    public AdUnionInterstitial(Activity activity, final String posId, final OnAuInterstitialAdListener listener) {
        this.listener = listener;
        AdUnionSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                String error = AdUnionSDK.loadError(posId);
                if (error != null) {
                    listener.onInterstitialLoadFailed(error);
                    return;
                }
                loaded = true;
                listener.onInterstitialLoaded();
                if (wanted) {
                    show();
                }
            }
        });
    }

    /** Shows the ad when loaded; asked earlier, it shows as soon as it loads. */
    public void show() {
        if (!loaded) {
            wanted = true;
            return;
        }
        loaded = false;
        wanted = false;
        listener.onInterstitialClosed();
    }
}
