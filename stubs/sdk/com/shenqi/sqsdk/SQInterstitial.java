// Stand-in for the Shenqi ad SDK's interstitial and interstitial video (com.shenqi.sqsdk.SQInterstitial): load, ready, shown, closed.
package com.shenqi.sqsdk;

import android.app.Activity;

import com.shenqi.listener.InterstitialListener;

public class SQInterstitial {
    private final InterstitialListener listener;
    private boolean ready;

    public SQInterstitial(Activity activity, String positionId, String secondId, InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        ready = true;
        listener.onInterstitialAdReady();
    }

    public boolean isInterstitialAdReady() {
        return ready;
    }

    public void showInterstitialAd(Activity activity) {
        if (ready) {
            ready = false;
            listener.onInterstitialAdShow();
            listener.onInterstitialAdClose();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
        ready = false;
    }
}
