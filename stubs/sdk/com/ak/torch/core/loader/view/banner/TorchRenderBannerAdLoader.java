// Stand-in for the Torch ad SDK's banner loader (com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader): a plain coloured bar with a close button.
package com.ak.torch.core.loader.view.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

public class TorchRenderBannerAdLoader {
    private final Activity activity;
    private final TorchAdSpace space;
    private final ViewGroup container;
    private final TorchAdViewLoaderListener listener;

    public TorchRenderBannerAdLoader(Activity activity, TorchAdSpace space, ViewGroup container, TorchAdViewLoaderListener listener) {
        this.activity = activity;
        this.space = space;
        this.container = container;
        this.listener = listener;
    }

    /** Loads, then fills the container and shows: onAdLoadSuccess, onAdShow; its close button answers onAdClose. */
    public void loadAds() {
        TorchAd.post(new Runnable() {
            @Override
            public void run() {
                if (!TorchAd.isReadyToLoad()) {
                    listener.onAdLoadFailed(-1, "not initialised");
                    return;
                }
                LinearLayout bar = new LinearLayout(activity);
                bar.setBackgroundColor(Color.rgb(0, 120, 200));
                TextView text = new TextView(activity);
                text.setText("AD " + space.getId());
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                Button close = new Button(activity);
                close.setText("关闭");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container.removeAllViews();
                        listener.onAdClose();
                    }
                });
                bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                bar.addView(close);
                container.removeAllViews();
                container.addView(bar);
                listener.onAdLoadSuccess(space.getId());
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        container.removeAllViews();
    }
}
