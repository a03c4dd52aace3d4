// Stand-in for the 4399 ad union banner: loads a placeholder view on the main thread; tapping it closes it.
package com.mob4399.adunion;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

public class AdUnionBanner {
    public void loadBanner(final Activity activity, final String posId, final OnAuBannerAdListener listener) {
        AdUnionSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                String error = AdUnionSDK.loadError(posId);
                if (error != null) {
                    listener.onBannerFailed(error);
                    return;
                }
                // Missing art: a plain grey block with the word "AD".
                final TextView banner = new TextView(activity);
                banner.setText("AD");
                banner.setGravity(Gravity.CENTER);
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(Color.DKGRAY);
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (banner.getParent() instanceof ViewGroup) {
                            ((ViewGroup) banner.getParent()).removeView(banner);
                        }
                        listener.onBannerClosed();
                    }
                });
                listener.onBannerLoaded(banner);
            }
        });
    }
}
