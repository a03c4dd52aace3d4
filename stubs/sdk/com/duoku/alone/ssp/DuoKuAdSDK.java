// Stand-in for the DuoKu ad SDK (com.duoku.alone.ssp.DuoKuAdSDK): interstitial, video and banner with plain placeholder views.
package com.duoku.alone.ssp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;

public class DuoKuAdSDK {
    private static final String TAG = "DuoKuAdSDK";
    private static final DuoKuAdSDK INSTANCE = new DuoKuAdSDK();
    private boolean initialised;
    private CallBackListener videoListener;
    private ViewEntity cachedVideo;

    public static DuoKuAdSDK getInstance() {
        return INSTANCE;
    }

    public void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application.getPackageName());
    }

    public void setOnline(boolean online, Context context) {
    }

    public void setDebug(boolean debug) {
    }

    public void init(Activity activity, final InitListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                initialised = true;
                listener.onBack(0, "success");
            }
        });
    }

    /** Shows the interstitial and the player closes it: onSuccess, onClick(1). */
    public void showBlockView(Activity activity, final ViewEntity entity, final TimeOutListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    listener.onFailed(-1);
                    return;
                }
                listener.onSuccess("block " + entity.getSeatId());
                listener.onClick(1);
            }
        });
    }

    /** Caches the video: onReady; showVideoImmediate then plays it to its end. */
    public void cacheVideo(Activity activity, final ViewEntity entity, final CallBackListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    listener.onFailMsg("not initialised");
                    return;
                }
                cachedVideo = entity;
                videoListener = listener;
                listener.onReady();
            }
        });
    }

    public void showVideoImmediate(Activity activity, ViewEntity entity) {
        if (entity != cachedVideo || videoListener == null) {
            return;
        }
        final CallBackListener listener = videoListener;
        cachedVideo = null;
        videoListener = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }

    /** Fills the container with a coloured bar and a close button; the close button answers onClick(1). */
    public void showBannerView(final Activity activity, final ViewEntity entity, final ViewGroup container, final TimeOutListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    listener.onFailed(-1);
                    return;
                }
                LinearLayout bar = new LinearLayout(activity);
                bar.setBackgroundColor(Color.rgb(0, 120, 200));
                TextView text = new TextView(activity);
                text.setText("AD " + entity.getSeatId());
                text.setTextColor(Color.WHITE);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(2);
                    }
                });
                Button close = new Button(activity);
                close.setText("关闭");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(1);
                    }
                });
                bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                bar.addView(close);
                container.removeAllViews();
                container.addView(bar);
                listener.onSuccess("banner " + entity.getSeatId());
            }
        });
    }

    public boolean hideBannerView(Activity activity, ViewGroup container) {
        boolean shown = container.getChildCount() > 0;
        container.removeAllViews();
        return shown;
    }

    public void onDestoryBlock() {
    }

    public void onDestoryVideo() {
    }

    public void onDestoryBanner() {
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
