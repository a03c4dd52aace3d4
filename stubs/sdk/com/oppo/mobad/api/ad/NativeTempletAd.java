// Stand-in for the OPPO native template ad (com.oppo.mobad.api.ad.NativeTempletAd): answers one plain view that shows once rendered.
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oppo.mobad.api.listener.INativeTempletAdListener;
import com.oppo.mobad.api.params.INativeTempletAdView;
import com.oppo.mobad.api.params.NativeAdSize;

import java.util.Collections;

public class NativeTempletAd {

    private final Context context;
    private final String posId;
    private final NativeAdSize size;
    private final INativeTempletAdListener listener;
    private boolean destroyed;

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.size = size;
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdSuccess(Collections.<INativeTempletAdView>singletonList(new TempletView()));
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }

    private void post(final Runnable event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    event.run();
                }
            }
        });
    }

    private class TempletView implements INativeTempletAdView {

        private View view;

        @Override
        public View getAdView() {
            if (view == null) {
                view = new View(context);
                view.setBackgroundColor(Color.rgb(21, 101, 192));
                float density = context.getResources().getDisplayMetrics().density;
                view.setMinimumWidth((int) (size.getWidthInDp() * density));
                view.setMinimumHeight((int) (size.getHeightInDp() * density));
            }
            return view;
        }

        @Override
        public void render() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRenderSuccess(TempletView.this);
                    listener.onAdShow(TempletView.this);
                }
            });
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }
}
