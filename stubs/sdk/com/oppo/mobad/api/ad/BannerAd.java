// Stand-in for the OPPO banner ad (com.oppo.mobad.api.ad.BannerAd): a plain coloured strip; loads, then shows.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oppo.mobad.api.listener.IBannerAdListener;

public class BannerAd {

    private final Activity activity;
    private final String posId;
    private IBannerAdListener listener;
    private View adView;
    private boolean destroyed;

    public BannerAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        if (adView == null) {
            adView = new View(activity);
            adView.setBackgroundColor(Color.rgb(46, 125, 50));
            adView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        }
        return adView;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
