// Stand-in for a GDT (Tencent ads) rewarded video: load answers loaded and cached; show plays it through in order
// (shown, exposed, completed, reward, closed). A loaded video expires after 30 minutes, as the caller checks.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;
    private long expireAt;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            loaded = true;
            shown = false;
            expireAt = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireAt;
    }

    public void showAD() {
        handler.post(() -> {
            if (!loaded || shown) {
                listener.onError(new AdError(4014, "no ad loaded"));
                return;
            }
            shown = true;
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }
}
