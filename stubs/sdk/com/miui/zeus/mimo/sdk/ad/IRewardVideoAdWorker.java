// Stand-in for the Xiaomi Mimo ad SDK's rewarded-video worker (com.miui.zeus.mimo.sdk.ad).
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener) throws Exception;

    void load() throws Exception;

    void show() throws Exception;

    boolean isReady() throws Exception;

    void recycle() throws Exception;
}
