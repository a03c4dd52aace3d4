// Stand-in for a Lestore banner: a plain placeholder view in the container, with its events in order
// (requested, shown).
package com.lestore.ad.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lestore.ad.sdk.listener.BannerListener;

public class Banner {
    public boolean paused;
    public boolean destroyed;
    public int displayNextTime;

    public Banner(Activity activity, final ViewGroup container, final String posId, final BannerListener listener) {
        final TextView view = new TextView(activity);
        view.setText("AD " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            listener.onBannerRequestSuccess();
            container.addView(view);
            listener.onBannerShowSuccess(posId);
        });
    }

    public void setDisplayNextTime(int seconds) { displayNextTime = seconds; }
    public void PauseBanner() { paused = true; }
    public void ResumeBanner() { paused = false; }
    public void DestroyBanner() { destroyed = true; }
}
