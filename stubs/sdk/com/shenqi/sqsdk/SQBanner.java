// Stand-in for the Shenqi ad SDK's banner (com.shenqi.sqsdk.SQBanner): once the caller has placed it, it is shown, then closed.
package com.shenqi.sqsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.shenqi.listener.BannerListener;

public class SQBanner {
    private boolean destroyed;

    public SQBanner(Activity activity, String positionId, ViewGroup container, final BannerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdShow();
                    listener.onAdClose();
                }
            }
        });
    }

    public void onDestory() {
        destroyed = true;
    }
}
