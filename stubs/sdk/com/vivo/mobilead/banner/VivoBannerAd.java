// Stand-in for the vivo banner ad (com.vivo.mobilead.banner.VivoBannerAd): a plain coloured strip that loads and shows once built.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {

    private final View adView;
    private boolean showClose;
    private int refresh;

    public VivoBannerAd(Activity activity, String posId, final IAdListener listener) {
        adView = new View(activity);
        adView.setBackgroundColor(Color.rgb(230, 81, 0));
        adView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setRefresh(int seconds) {
        this.refresh = seconds;
    }

    public View getAdView() {
        return adView;
    }
}
