// Stand-in for a Lestore interstitial: shown once built, then dismissed, in that order.
package com.lestore.ad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lestore.ad.sdk.listener.InterstitialListener;

public class Interstitial {
    public boolean destroyed;
    public int displayTime;
    public int mode;

    public Interstitial(Activity activity, final String posId, final InterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            listener.onInterstitialShowSuccess(posId);
            listener.onInterstitialDismiss();
        });
    }

    public void setDisplayTime(int seconds) { displayTime = seconds; }
    public void setInterstitialMode(int m) { mode = m; }
    public void destroyIntersititial() { destroyed = true; }
}
